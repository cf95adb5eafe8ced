// Stand-in for AndEngine's ScrollDetector (no registry serves AndEngine): while enabled, a pointer moved past a small threshold scrolls; each call gets the distance since the last event.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public abstract class ScrollDetector {
	public interface IScrollDetectorListener {
		public void onScrollStarted(final ScrollDetector pScrollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY);
		public void onScroll(final ScrollDetector pScrollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY);
		public void onScrollFinished(final ScrollDetector pScrollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY);
	}

	/**
	 * This distance is fixed here, while AndEngine's ScrollDetector also takes the trigger
	 * distance through its constructor and a setter.
	 */
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;

	private final IScrollDetectorListener mListener;
	private boolean mEnabled = true;
	private int mPointerID = -1;
	private boolean mScrolling;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(final IScrollDetectorListener pListener) {
		mListener = pListener;
	}

	public void setEnabled(final boolean pEnabled) {
		mEnabled = pEnabled;
	}

	protected abstract float getX(final TouchEvent pTouchEvent);

	protected abstract float getY(final TouchEvent pTouchEvent);

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		if( !mEnabled ) {
			return false;
		}
		final float lX = getX(pTouchEvent);
		final float lY = getY(pTouchEvent);
		if( pTouchEvent.isActionDown() ) {
			mPointerID = pTouchEvent.getPointerID();
			mScrolling = false;
			mLastX = lX;
			mLastY = lY;
			return true;
		}
		if( pTouchEvent.getPointerID() != mPointerID ) {
			return false;
		}
		final float lDistanceX = lX - mLastX;
		final float lDistanceY = lY - mLastY;
		if( pTouchEvent.isActionMove() ) {
			if( mScrolling ) {
				mListener.onScroll(this, mPointerID, lDistanceX, lDistanceY);
			} else if( Math.hypot(lDistanceX, lDistanceY) > TRIGGER_SCROLL_MINIMUM_DISTANCE ) {
				mScrolling = true;
				mListener.onScrollStarted(this, mPointerID, lDistanceX, lDistanceY);
			} else {
				return true;
			}
		} else {
			if( mScrolling ) {
				mListener.onScrollFinished(this, mPointerID, lDistanceX, lDistanceY);
			}
			mScrolling = false;
			mPointerID = -1;
		}
		mLastX = lX;
		mLastY = lY;
		return true;
	}
}
