// Stand-in for the ValuePotion ad SDK: no ad network is reached.
package com.valuepotion.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ValuePotion {

	public interface ValuePotionListener {
		void onReadyToOpenInterstitial(ValuePotion valuePotion, String placement);
		void onFailedToOpenInterstitial(ValuePotion valuePotion, String placement, String error);
		void onFailedToCacheInterstitial(ValuePotion valuePotion, String placement, String error);
		void onClosedInterstitial(ValuePotion valuePotion, String placement);
		void onCachedInterstitial(ValuePotion valuePotion, String placement);
		void onCompleteConversion(ValuePotion valuePotion, String placement);
		void onRequestedOpen(ValuePotion valuePotion, String placement, String url);
		void onRequestedPurchase(ValuePotion valuePotion, String placement, VPPurchase purchase);
		void onRequestedReward(ValuePotion valuePotion, String placement, ArrayList<VPReward> rewards);
	}

	private static ValuePotion instance;
	private final Set<String> cached = new HashSet<String>();
	private ValuePotionListener listener;

	public static void init(Context context, String clientId, String secretKey) {
		instance = new ValuePotion();
	}

	public static ValuePotion getInstance() {
		return instance;
	}

	public void cacheInterstitial(Context context, String placement) {
		cached.add(placement);
	}

	public boolean hasCachedInterstitial(String placement) {
		return cached.contains(placement);
	}

	/** Uses the cached placement up and closes it at once. */
	public void openInterstitial(Activity activity, String placement) {
		if (cached.remove(placement) && listener != null)
			listener.onClosedInterstitial(this, placement);
	}

	public void setListener(ValuePotionListener listener) {
		this.listener = listener;
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}
}
