// Stand-in for AndEngine's ButtonSprite (no registry serves AndEngine): pressed (tile 1) on a finger down, clicked on the finger's release inside it.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
	public interface OnClickListener {
		public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	private final OnClickListener mOnClickListener;
	private boolean mPressed;

	public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mOnClickListener = pOnClickListener;
	}

	/**
	 * There is no disabled state here. AndEngine's ButtonSprite, while disabled, shows tile 2 and
	 * sends no clicks.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		final boolean lInside = contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		if( pSceneTouchEvent.isActionDown() ) {
			mPressed = true;
		} else if( pSceneTouchEvent.isActionUp() ) {
			if( mPressed && lInside && mOnClickListener != null ) {
				mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			mPressed = false;
		} else if( !lInside || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL ) {
			mPressed = false;
		}
		setCurrentTileIndex(mPressed ? 1 : 0);
		return true;
	}
}
