// Stand-in for AndEngine's FPSLogger (no registry serves AndEngine): logs the updates per second now and then.
package org.andengine.entity.util;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	private static final float LOG_INTERVAL_SECONDS = 5;
	private float mSeconds;
	private int mFrames;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mSeconds += pSecondsElapsed;
		mFrames++;
		if( mSeconds >= LOG_INTERVAL_SECONDS ) {
			Log.d("AndEngine", String.format("FPS: %.2f", mFrames / mSeconds));
			mSeconds = 0;
			mFrames = 0;
		}
	}
}
