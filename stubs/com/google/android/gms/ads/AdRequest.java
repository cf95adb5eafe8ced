// Stand-in for Google Mobile Ads' AdRequest (no registry serves it): a request for an ad, made by its Builder.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
