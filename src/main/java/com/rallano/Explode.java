/*
 * Plays a frame-by-frame tile animation: once mEnableAnimate is set, each engine update adds the
 * elapsed time, advances one tile per 0.1 s, and after the last tile stops and reports
 * DETACH_EXPLODE with mIndexExplode through the registered callback.
 */
package com.rallano;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Explode extends TiledSprite {
	private ICallback mDetachSelfCallback;
	public int mIndexExplode;
	
	public boolean mEnableAnimate;
	
	private float mCurrentDuration;
	private int mTileIndex;
	
	public Explode(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		
		mIndexExplode = 0;
		
		mEnableAnimate = false;
		
		mCurrentDuration = 0;
		mTileIndex = 0;
	}
	
	public void registerMsgCallback(ICallback pCallback) {
		this.mDetachSelfCallback = pCallback;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		if( mEnableAnimate == false ) return;
		
		mCurrentDuration += pSecondsElapsed;
		// At most one tile per update, so a long frame still advances only one step; time beyond
		// 0.1 s is dropped.
		if( mCurrentDuration > 0.1f ) {
			mCurrentDuration = 0;
			
			if( mTileIndex < this.getTileCount() ) {
				this.setCurrentTileIndex(mTileIndex);
			}
			mTileIndex++;
		}
		
		// Fires once, because clearing mEnableAnimate makes later updates return early.
		if( mTileIndex >= this.getTileCount() ) {
			mEnableAnimate = false;
			if( mDetachSelfCallback != null ) {
				mDetachSelfCallback.notifyCallback(MsgType.DETACH_EXPLODE, -1, -1, -1, mIndexExplode);
			}
		}
	}
}
