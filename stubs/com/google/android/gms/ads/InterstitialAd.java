// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private String adUnitId = "";
	private boolean loaded;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Counts as loaded when the ad unit id is not empty. */
	public void loadAd(AdRequest request) {
		loaded = !adUnitId.isEmpty();
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Uses the ad up and closes it at once. */
	public void show() {
		loaded = false;
		if (listener != null)
			listener.onAdClosed();
	}
}
