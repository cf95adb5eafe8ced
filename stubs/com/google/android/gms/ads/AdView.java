// Stand-in for Google Mobile Ads' AdView (no registry serves it, and there is no ad server here): a banner frame that shows no ad;
// every load fails with a network error, as on a device that can't reach an ad server.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	private AdSize mAdSize;
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mPaused;
	private boolean mDestroyed;

	public AdView(final Context pContext) {
		super(pContext);
	}

	public void setAdSize(final AdSize pAdSize) {
		mAdSize = pAdSize;
	}

	public void setAdUnitId(final String pAdUnitId) {
		mAdUnitId = pAdUnitId;
	}

	public void setAdListener(final AdListener pAdListener) {
		mAdListener = pAdListener;
	}

	public void loadAd(final AdRequest pAdRequest) {
		if( mAdListener != null && !mDestroyed ) {
			mAdListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
		}
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
	}

	public void destroy() {
		mDestroyed = true;
		mAdListener = null;
	}
}
