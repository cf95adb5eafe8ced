// Stand-in for AndEngine's Scene (no registry serves AndEngine): the root entity; hands a touch to the area bound to its pointer, else to the topmost area that takes it, else to its listener.
package org.andengine.entity.scene;

import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private SpriteBackground mBackground;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private final List<RectangularShape> mTouchAreas = new CopyOnWriteArrayList<RectangularShape>();
	private final SparseArray<RectangularShape> mBoundTouchAreas = new SparseArray<RectangularShape>();

	public Scene() {
		super(0, 0);
	}

	public void setBackground(final SpriteBackground pBackground) {
		mBackground = pBackground;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void registerTouchArea(final RectangularShape pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final RectangularShape pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int lPointerID = pSceneTouchEvent.getPointerID();
		final boolean lEnds = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL;
		final RectangularShape lBound = mBoundTouchAreas.get(lPointerID);
		if( lBound != null ) {
			if( lEnds ) {
				mBoundTouchAreas.remove(lPointerID);
			}
			return touchArea(lBound, pSceneTouchEvent);
		}
		final Object[] lTouchAreas = mTouchAreas.toArray();
		for (int i = lTouchAreas.length - 1; i >= 0; i--) {
			final RectangularShape lArea = (RectangularShape) lTouchAreas[i];
			if( lArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && touchArea(lArea, pSceneTouchEvent) ) {
				if( mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown() ) {
					mBoundTouchAreas.put(lPointerID, lArea);
				}
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean touchArea(final RectangularShape pArea, final TouchEvent pSceneTouchEvent) {
		// Local coordinates here are the offset from the area's bottom-left corner, with its
		// rotation ignored. AndEngine converts through the area's full inverse transform, so a
		// rotated area gets other values there.
		return pArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - (pArea.getX() - pArea.getWidth() * 0.5f), pSceneTouchEvent.getY() - (pArea.getY() - pArea.getHeight() * 0.5f));
	}
}
