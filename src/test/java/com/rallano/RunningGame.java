package com.rallano;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: MainActivity started in Robolectric as Play starts it, with the clock moved along with real time and touches on the render view. */
final class RunningGame {
	final ActivityController<MainActivity> mController;
	final MainActivity mActivity;
	final View mRenderView;
	private long mDownTime;

	RunningGame() {
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		// The render view is the first child of content; the ad banner comes after it.
		mRenderView = ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
		// These 400 ms count as play time: LifecycleTest's 2100 ms on top make its 2.5 s.
		run(400);
	}

	/** Keeps the host going for pMillis of real time, the simulated clock moving along. */
	void run(final long pMillis) {
		final long lEnd = System.currentTimeMillis() + pMillis;
		long lLast = System.currentTimeMillis();
		// Steps of about 5 ms; the last step can go past pMillis by up to one step.
		while( lLast < lEnd ) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			final long lNow = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lNow - lLast));
			lLast = lNow;
		}
	}

	@SuppressWarnings("unchecked")
	<T> T get(final String pField) {
		try {
			final Field lField = MainActivity.class.getDeclaredField(pField);
			lField.setAccessible(true);
			return (T) lField.get(mActivity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger's action on the render view; pScenePoints are scene coordinates (x, y up) of pointers 0, 1, ... at zoom 1 and the camera at the centre. */
	void touch(final int pAction, final float... pScenePoints) {
		final int lCount = pScenePoints.length / 2;
		final MotionEvent.PointerProperties[] lProperties = new MotionEvent.PointerProperties[lCount];
		final MotionEvent.PointerCoords[] lCoords = new MotionEvent.PointerCoords[lCount];
		for (int i = 0; i < lCount; i++) {
			lProperties[i] = new MotionEvent.PointerProperties();
			lProperties[i].id = i;
			lProperties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			lCoords[i] = new MotionEvent.PointerCoords();
			// Scaled from the 1080 scene width to the view's width.
			lCoords[i].x = pScenePoints[2 * i] * mRenderView.getWidth() / 1080f;
			// Scene y grows up and view y down: scene y 1875 becomes 45 * height / 1920, near the
			// view's top.
			lCoords[i].y = (1920f - pScenePoints[2 * i + 1]) * mRenderView.getHeight() / 1920f;
			lCoords[i].pressure = 1;
			lCoords[i].size = 1;
		}
		final long lNow = SystemClock.uptimeMillis();
		if( pAction == MotionEvent.ACTION_DOWN ) {
			// Kept from ACTION_DOWN so every later event of the gesture carries the same down
			// time.
			mDownTime = lNow;
		}
		final MotionEvent lEvent = MotionEvent.obtain(mDownTime, lNow, pAction, lCount, lProperties, lCoords, 0, 0, 1, 1, 0, 0, 0, 0);
		mRenderView.dispatchTouchEvent(lEvent);
		// Recycled after dispatch, once the view has handled it.
		lEvent.recycle();
	}

	void tap(final float pX, final float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		touch(MotionEvent.ACTION_UP, pX, pY);
		// The 300 ms run lets the tap's effect happen before the caller reads the game.
		run(300);
	}

	void finish() {
		mController.pause().stop().destroy();
	}
}
