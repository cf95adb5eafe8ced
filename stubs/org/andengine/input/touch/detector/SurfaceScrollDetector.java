// Stand-in for AndEngine's SurfaceScrollDetector (no registry serves AndEngine): a ScrollDetector that measures in surface pixels, whatever the camera does.
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pListener) {
		super(pListener);
	}

	@Override
	protected float getX(final TouchEvent pTouchEvent) {
		final MotionEvent lMotionEvent = pTouchEvent.getMotionEvent();
		return lMotionEvent.getX(Math.max(0, lMotionEvent.findPointerIndex(pTouchEvent.getPointerID())));
	}

	@Override
	protected float getY(final TouchEvent pTouchEvent) {
		final MotionEvent lMotionEvent = pTouchEvent.getMotionEvent();
		return lMotionEvent.getY(Math.max(0, lMotionEvent.findPointerIndex(pTouchEvent.getPointerID())));
	}
}
