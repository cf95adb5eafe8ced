// Stand-in for AndEngine's RectangularShape (no registry serves AndEngine): an entity with a size, centred on its position (AnchorCenter), that collides by bounding box and can take touches.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class RectangularShape extends Entity {
	protected float mWidth;
	protected float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public boolean collidesWith(final RectangularShape pOther) {
		return Math.abs(mX - pOther.mX) * 2 < mWidth + pOther.mWidth
			&& Math.abs(mY - pOther.mY) * 2 < mHeight + pOther.mHeight;
	}

	public boolean contains(final float pX, final float pY) {
		return Math.abs(pX - mX) * 2 <= mWidth && Math.abs(pY - mY) * 2 <= mHeight;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
