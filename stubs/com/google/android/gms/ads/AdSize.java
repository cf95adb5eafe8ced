// Stand-in for Google Mobile Ads' AdSize (no registry serves it): the banner size asked for; no ad is shown.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Holds no size, unlike the library's 320x50 banner.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
