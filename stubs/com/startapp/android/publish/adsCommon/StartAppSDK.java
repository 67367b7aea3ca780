// Stand-in for the interstitial ad service's SDK (ads are not rebuilt here): it starts nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

	/**
	 * Empty here; the real call initializes the SDK.
	 */
	public static void init(Context context, String applicationCode, boolean returnAds) {
	}
}
