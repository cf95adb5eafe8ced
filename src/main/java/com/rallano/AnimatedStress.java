/*
 * A tiled sprite that, once animation is enabled, steps through its tiles and turns 2 degrees
 * every 0.15 seconds. It also moves by its per-frame speed and bounces inside the box given to
 * setCameraSize. Collisions overwrite or reverse its speed, and each frame the speed eases back
 * toward the size given by setSpeedOriginal. Each notifyHitByBall with a registered callback
 * reports a random score and counts a hit. When the count reaches the setMaxHitEndure limit,
 * animation stops and the callback is asked to detach it by mIndex, so the limit and callback
 * should be set before animation is enabled.
 */
package com.rallano;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedStress extends TiledSprite {
	/**
	 * Receives hit-score and detach messages; while null, hits are neither scored nor counted.
	 */
	private ICallback mNotifyCallback;
	
	private float mSpeedX;
	private float mSpeedY;
	/**
	 * Target speed sizes the per-frame easing returns to; the sign always comes from the current
	 * speed.
	 */
	private float mOrigSpeedX;
	private float mOrigSpeedY;
	
	private boolean mEnableAnimate;
	
	/**
	 * Incremented only when a callback is registered, and compared with mMaxHitEndure on each
	 * animated update.
	 */
	private int mHitCountByBall;
	private int mMaxHitEndure;

	public int mIndex;
	public MsgType mMotionType;
	public boolean mIsColliding;
	
    private int mCameraWidth;
	
	/**
	 * Seconds built up since the last tile and rotation step.
	 */
	private float mCurrentDuration;
	private int mTileIndex;
	private float mAngle;
	
	private int mCameraTop;
	private int mCameraBottom;

	public AnimatedStress(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		
		mX = pX;
		mY = pY;
		
		mSpeedX = 0;
		mSpeedY = 0;
		mOrigSpeedX = 0;
		mOrigSpeedY = 0;
		
		mEnableAnimate = false;
		
		mHitCountByBall = 0;
		mMaxHitEndure = 0;
		
		mIndex = 0;
		mMotionType = MsgType.MOTION_NONE;
		mIsColliding = false;
		
		mCurrentDuration = 0;
		mTileIndex = 0;
		mAngle = 0;
		
		mCameraTop = 0;
		mCameraBottom = 0;
	}
	
	public void registerMsgCallback(ICallback pCallback) {
		this.mNotifyCallback = pCallback;
	}
	
    public void setCameraSize(final int pCameraWidth, final int pCameraTop, final int pCameraBottom) {
    	mCameraWidth = pCameraWidth;
    	mCameraTop = pCameraTop;
    	mCameraBottom = pCameraBottom;
    }
	
	public void setEnableAnimate(final boolean pEnableAnimate) {
		mEnableAnimate = pEnableAnimate;
	}

	public void setMaxHitEndure(final int pMaxHitEndure) {
		mMaxHitEndure = pMaxHitEndure;
	}
	
	public void setSpeed(final float pSpeedX, final float pSpeedY) {
		mSpeedX = pSpeedX;
		mSpeedY = pSpeedY;
	}
	
	public void setSpeedOriginal(final float pSpeedX, final float pSpeedY) {
		mOrigSpeedX = pSpeedX;
		mOrigSpeedY = pSpeedY;
	}
	
	public float getSpeedX() {
		return mSpeedX;
	}
	
	public float getSpeedY() {
		return mSpeedY;
	}
	
	public void notifyCollision(float pColliderSpeedX, float pColliderSpeedY) {
		mSpeedX = pColliderSpeedX;
		mSpeedY = pColliderSpeedY;
	}
	
	/**
	 * Reverses the speed and moves the sprite by a half-size offset turned by the current angle.
	 * Example at angle 0 with a 40x20 sprite: the offsets are -20 and 10, so the sprite moves to
	 * (mX+20, mY-10).
	 */
	public void notifyCollisionWithAnglePosition() {
        mSpeedX *= -1.0f;
        mSpeedY *= -1.0f;
        
        float lOffsetX = - this.getWidth() * 0.5f;
        float lOffsetY = this.getHeight() * 0.5f;
        float lNewX = (float) (mX - lOffsetX * Math.cos(Math.toRadians(mAngle)) + lOffsetY * Math.sin(Math.toRadians(mAngle)));
        float lNewY = (float)(mY - lOffsetX * Math.sin(Math.toRadians(mAngle)) - lOffsetY * Math.cos(Math.toRadians(mAngle)));
        this.setPosition(lNewX, lNewY);
	}
	
	public boolean notifyHitByBall() {
		if( mNotifyCallback != null ) {
			// random score between 900 and 1200
			int score = (int) (900 + Math.random() * (1201-900));
			mNotifyCallback.notifyCallback(MsgType.DISPLAY_HIT_SCORE, mX, mY, score, -1);
			mHitCountByBall++;
		}
		
		// Returns true whether or not the hit was counted.
		return true;
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// When disabled, nothing below runs, including movement, easing and the detach check.
		if( mEnableAnimate == false ) return;
		
		mCurrentDuration += pSecondsElapsed;
		if( mCurrentDuration > 0.15f ) {
			mCurrentDuration = 0;
			
			// Wraps to tile 0 once the counter passes the last tile, so a 4-tile sheet shows
			// 0,1,2,3,0 and so on.
			if( mTileIndex < this.getTileCount() ) {
				this.setCurrentTileIndex(mTileIndex);
			} else {
				mTileIndex = 0;
				this.setCurrentTileIndex(mTileIndex);
			}
			
			mTileIndex++;
			
			mAngle += 2.0f;
			// The steps go 356, 358 and then 0, so 360 is never applied.
			if( mAngle > 358.0f ) {
				mAngle = 0.0f;
			}
			this.setRotation(mAngle);
		}
	
		// Past a side, the sprite is placed 0.6 of its width from the edge, just inside the 0.5
		// limit, and its X speed flips. No move is added on that frame.
		if( mX < getWidth() * 0.5f ) {
			mX = getWidth() * 0.6f;
			mSpeedX *= -1;
		} else
		if( mX > mCameraWidth - getWidth() * 0.5f ) {
			mX = mCameraWidth - getWidth() * 0.6f;
			mSpeedX *= -1;
		} else {
			mX += mSpeedX;
		}
		
		// mCameraBottom is the lower Y limit and mCameraTop the upper one.
		if( mY < mCameraBottom + getHeight() * 0.5f ) {
			mY = mCameraBottom + getHeight() * 0.6f;
			mSpeedY *= -1;
		} else
		if( mY > mCameraTop - getHeight() * 0.5f ) {
			mY = mCameraTop - getHeight() * 0.6f;
			mSpeedY *= -1;
		} else {
			mY += mSpeedY;
		}
		this.setPosition(mX, mY);

		// Below the original size, the speed snaps up and keeps its sign; above it, the speed
		// shrinks 10% per frame. Example with an original of 2: a speed of -1 becomes -2 at once.
		// A speed of 5 goes to 4.5, 4.05 and so on until it falls under 2, and it is then snapped
		// to 2.
		if( Math.abs(mSpeedX) != Math.abs(mOrigSpeedX) ) {
			if( Math.abs(mSpeedX) < Math.abs(mOrigSpeedX) ) {
				if( mSpeedX < 0 ) {
					mSpeedX = Math.abs(mOrigSpeedX) * -1.0f;
				} else {
					mSpeedX = Math.abs(mOrigSpeedX);
				}
			} else {
				mSpeedX *= 0.9f;
			}
		}
		
		if( Math.abs(mSpeedY) != Math.abs(mOrigSpeedY) ) {
			if( Math.abs(mSpeedY) < Math.abs(mOrigSpeedY) ) {
				if( mSpeedY < 0 ) {
					mSpeedY = Math.abs(mOrigSpeedY) * -1.0f;
				} else {
					mSpeedY = Math.abs(mOrigSpeedY);
				}
			} else {
				mSpeedY *= 0.9f;
			}
		}

		// With the default limit of zero, this fires on the first animated update. Clearing
		// mEnableAnimate makes the early return skip it afterwards, so the message is sent once.
		if( mHitCountByBall >= mMaxHitEndure ) {
			mEnableAnimate = false;
			if( mNotifyCallback != null ) {
				mNotifyCallback.notifyCallback(MsgType.DETACH_ANIMATED_STRESS, mX, mY, mIndex, -1);
			}
		}
	}
}
