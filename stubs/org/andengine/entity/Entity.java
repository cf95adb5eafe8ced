// Stand-in for AndEngine's Entity (no registry serves AndEngine): keeps position, colour, alpha, rotation, z-order and children; nothing is drawn.
package org.andengine.entity;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Entity {
	protected float mX;
	protected float mY;
	protected float mRed = 1.0f;
	protected float mGreen = 1.0f;
	protected float mBlue = 1.0f;
	protected float mAlpha = 1.0f;
	protected float mRotation;
	protected int mZIndex;
	protected boolean mDisposed;
	// Launcher threads attach and detach while the update thread walks the list
	private final List<Entity> mChildren = new CopyOnWriteArrayList<Entity>();

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	/**
	 * No parent is recorded here, so the same entity can be attached twice or under two parents.
	 * AndEngine's Entity throws IllegalStateException when the child already has a parent.
	 */
	public void attachChild(final Entity pEntity) {
		mChildren.add(pEntity);
	}

	public boolean detachChild(final Entity pEntity) {
		return mChildren.remove(pEntity);
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	public void sortChildren() {
		mChildren.sort(new Comparator<Entity>() {
			@Override
			public int compare(final Entity pA, final Entity pB) {
				return Integer.compare(pA.mZIndex, pB.mZIndex);
			}
		});
	}

	public void dispose() {
		mDisposed = true;
	}

	public final void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (Entity lChild : mChildren) {
			lChild.onUpdate(pSecondsElapsed);
		}
	}
}
