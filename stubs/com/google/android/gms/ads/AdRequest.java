/*
 * Stand-in for the ad service's request, which is not served here: a plain value that AdView's
 * stand-in takes. It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		/**
		 * The real Builder also takes keywords and other options; this one only builds an empty
		 * request.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
