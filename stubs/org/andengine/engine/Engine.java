// Stand-in for AndEngine's Engine (no registry serves AndEngine; no renderer): an update thread that, while started, about 60 times a second and holding the EngineLock,
// runs the queued Runnables, the update handlers and the scene's update; and the touch path from the render view, through the camera, to the scene.
package org.andengine.engine;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * The update thread here ticks on a fixed 16 ms sleep and draws nothing. AndEngine's update thread
 * instead waits on its EngineLock's conditions for the draw thread before each further tick.
 */
public class Engine implements View.OnTouchListener {
	public static class EngineLock extends ReentrantLock {
		private static final long serialVersionUID = 1L;
	}

	private static final long UPDATE_INTERVAL_MILLISEC = 16;

	private final EngineLock mEngineLock = new EngineLock();
	private final EngineOptions mEngineOptions;
	private final ZoomCamera mCamera;
	private final ConcurrentLinkedQueue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final Thread mUpdateThread;
	private volatile boolean mRunning;
	private volatile boolean mDestroyed;
	private volatile Scene mScene;

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mCamera = pEngineOptions.getCamera();
		mUpdateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				long lLastNanos = System.nanoTime();
				while( !mDestroyed ) {
					try {
						Thread.sleep(UPDATE_INTERVAL_MILLISEC);
					} catch (InterruptedException e) {
						continue;
					}
					final long lNowNanos = System.nanoTime();
					if( mRunning ) {
						onUpdate((lNowNanos - lLastNanos) / 1e9f);
					}
					lLastNanos = lNowNanos;
				}
			}
		}, "UpdateThread");
		mUpdateThread.start();
	}

	public EngineLock getEngineLock() {
		return mEngineLock;
	}

	public ZoomCamera getCamera() {
		return mCamera;
	}


	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void start() {
		mRunning = true;
	}

	public void stop() {
		mRunning = false;
	}

	public void onDestroy() {
		mDestroyed = true;
		mRunning = false;
		mUpdateThread.interrupt();
		try {
			mUpdateThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// What was queued for the update thread still runs before the engine is gone
		mEngineLock.lock();
		try {
			runQueuedRunnables();
		} catch (RuntimeException e) {
			Log.e("AndEngine", "Exception on the update thread's last runnables", e);
		} finally {
			mEngineLock.unlock();
		}
	}

	private void runQueuedRunnables() {
		Runnable lRunnable;
		while( (lRunnable = mUpdateThreadRunnables.poll()) != null ) {
			lRunnable.run();
		}
	}

	private void onUpdate(final float pSecondsElapsed) {
		mEngineLock.lock();
		try {
			runQueuedRunnables();
			for (IUpdateHandler lUpdateHandler : mUpdateHandlers) {
				lUpdateHandler.onUpdate(pSecondsElapsed);
			}
			if( mScene != null ) {
				mScene.onUpdate(pSecondsElapsed);
			}
		} catch (RuntimeException e) {
			Log.e("AndEngine", "Exception on the update thread", e);
		} finally {
			// A runnable that threw between its own lock and unlock leaves no hold behind
			while( mEngineLock.isHeldByCurrentThread() ) {
				mEngineLock.unlock();
			}
		}
	}

	// The render view's touches: one TouchEvent per acting pointer, in scene coordinates (y up) through the camera's centre and zoom
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final Scene lScene = mScene;
		if( lScene == null || !mRunning ) {
			return false;
		}
		final int lMasked = pMotionEvent.getActionMasked();
		final boolean lMultiTouch = mEngineOptions.getTouchOptions().needsMultiTouch();
		mEngineLock.lock();
		try {
			if( lMasked == MotionEvent.ACTION_MOVE ) {
				final int lPointerCount = lMultiTouch ? pMotionEvent.getPointerCount() : 1;
				for (int i = 0; i < lPointerCount; i++) {
					lScene.onSceneTouchEvent(toTouchEvent(pView, pMotionEvent, i, TouchEvent.ACTION_MOVE));
				}
			} else {
				final int lAction;
				if( lMasked == MotionEvent.ACTION_DOWN || lMasked == MotionEvent.ACTION_POINTER_DOWN ) {
					lAction = TouchEvent.ACTION_DOWN;
				} else if( lMasked == MotionEvent.ACTION_UP || lMasked == MotionEvent.ACTION_POINTER_UP ) {
					lAction = TouchEvent.ACTION_UP;
				} else if( lMasked == MotionEvent.ACTION_CANCEL ) {
					lAction = TouchEvent.ACTION_CANCEL;
				} else {
					return false;
				}
				final int lIndex = pMotionEvent.getActionIndex();
				if( lIndex > 0 && !lMultiTouch ) {
					return false;
				}
				lScene.onSceneTouchEvent(toTouchEvent(pView, pMotionEvent, lIndex, lAction));
			}
		} finally {
			mEngineLock.unlock();
		}
		return true;
	}

	private TouchEvent toTouchEvent(final View pView, final MotionEvent pMotionEvent, final int pIndex, final int pAction) {
		final float lSurfaceWidth = pView.getWidth() > 0 ? pView.getWidth() : mCamera.getWidth();
		final float lSurfaceHeight = pView.getHeight() > 0 ? pView.getHeight() : mCamera.getHeight();
		final float lZoomFactor = mCamera.getZoomFactor();
		final float lX = mCamera.getCenterX() + (pMotionEvent.getX(pIndex) / lSurfaceWidth - 0.5f) * mCamera.getWidth() / lZoomFactor;
		final float lY = mCamera.getCenterY() + (0.5f - pMotionEvent.getY(pIndex) / lSurfaceHeight) * mCamera.getHeight() / lZoomFactor;
		return new TouchEvent(lX, lY, pAction, pMotionEvent.getPointerId(pIndex), pMotionEvent);
	}
}
