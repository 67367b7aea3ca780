// Stand-in for the ad service's ad request (ads are not rebuilt here): it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * Ignored here; the real builder records the test device.
		 */
		public Builder addTestDevice(String device) {
			return this;
		}

		public Builder setRequestAgent(String agent) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
