// Stand-in for the Google Mobile Ads SDK's banner view: an empty view that layouts inflate.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad network exists here, so the banner shows nothing. */
	public void loadAd(AdRequest request) {
	}
}
