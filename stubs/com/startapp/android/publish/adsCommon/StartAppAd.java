// Stand-in for the interstitial ad service (ads are not rebuilt here): it shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

	/**
	 * Shows nothing here; the real call shows an interstitial.
	 */
	public static void showAd(Context context) {
	}
}
