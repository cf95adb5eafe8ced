// Stand-in for AndEngine's PinchZoomDetector (no registry serves AndEngine): a second finger down starts a pinch; its factor is the fingers' distance now over their distance at the start.
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

/**
 * Unlike AndEngine's detectors, this one has no setEnabled and always handles events.
 */
public class PinchZoomDetector {
	public interface IPinchZoomDetectorListener {
		public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pSceneTouchEvent);
		public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor);
		public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor);
	}

	private final IPinchZoomDetectorListener mListener;
	private int mFirstPointerID = -1;
	private int mSecondPointerID = -1;
	private float mStartDistance;
	private float mZoomFactor = 1.0f;

	public PinchZoomDetector(final IPinchZoomDetectorListener pListener) {
		mListener = pListener;
	}

	private boolean isZooming() {
		return mSecondPointerID >= 0;
	}

	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		final MotionEvent lMotionEvent = pSceneTouchEvent.getMotionEvent();
		final int lPointerID = pSceneTouchEvent.getPointerID();
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				if( mFirstPointerID < 0 ) {
					mFirstPointerID = lPointerID;
				} else if( !isZooming() && lPointerID != mFirstPointerID ) {
					mSecondPointerID = lPointerID;
					mStartDistance = distance(lMotionEvent);
					mZoomFactor = 1.0f;
					mListener.onPinchZoomStarted(this, pSceneTouchEvent);
				}
				break;
			case TouchEvent.ACTION_MOVE:
				if( isZooming() && mStartDistance > 0 ) {
					final float lDistance = distance(lMotionEvent);
					if( lDistance > 0 ) {
						mZoomFactor = lDistance / mStartDistance;
						mListener.onPinchZoom(this, pSceneTouchEvent, mZoomFactor);
					}
				}
				break;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				if( lPointerID == mFirstPointerID || lPointerID == mSecondPointerID ) {
					if( isZooming() ) {
						mListener.onPinchZoomFinished(this, pSceneTouchEvent, mZoomFactor);
					}
					mFirstPointerID = (lPointerID == mFirstPointerID) ? mSecondPointerID : mFirstPointerID;
					mSecondPointerID = -1;
				}
				break;
		}
		return isZooming();
	}

	// Distance between the two fingers in surface pixels, or -1 while one of them is missing
	private float distance(final MotionEvent pMotionEvent) {
		final int lFirst = pMotionEvent.findPointerIndex(mFirstPointerID);
		final int lSecond = pMotionEvent.findPointerIndex(mSecondPointerID);
		if( lFirst < 0 || lSecond < 0 ) {
			return -1;
		}
		return (float) Math.hypot(pMotionEvent.getX(lFirst) - pMotionEvent.getX(lSecond), pMotionEvent.getY(lFirst) - pMotionEvent.getY(lSecond));
	}
}
