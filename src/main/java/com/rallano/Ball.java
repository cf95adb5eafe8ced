/*
 * A draggable sprite: a touch down stops it, a move drags it inside the camera box, and a release
 * throws it at a speed worked out from the drag distance and time. While not grabbed,
 * onManagedUpdate moves it by its per-frame speed and bounces it off the camera edges, slowing it
 * on each bounce. Collision methods overwrite or reflect its speed, and reduceBallSize shrinks it.
 * Once either side falls below 52% of the texture size, it freezes and asks the callback to detach
 * and reattach it by mIndex. Camera bounds default to zero until setCameraSize is called.
 */
package com.rallano;

import android.os.SystemClock;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Ball extends Sprite {
	private ICallback mDetachSelfCallback;
	
	/**
	 * Throw speed per frame = distance / (millis * A) * B, which is about 36.3 * distance /
	 * millis.
	 */
	private final float DELTA_TIME_COEFFICIENT_A = 0.13829f;
	private final float DELTA_TIME_COEFFICIENT_B = 5.02563f;
	
	/**
	 * Each shrink keeps 94.67% of the size, and each bounce off a camera edge keeps 92.89% of the
	 * speed.
	 */
	private final float REDUCE_BALL_SIZE_PERCENT = 0.9467f;
	private final float REDUCE_BALL_SPEED_PERCENT = 0.9289f;
	/**
	 * Shrinking from full size first drops under this fraction on the 12th call, since 0.9467^11
	 * is about 0.547 and 0.9467^12 is about 0.518.
	 */
	private final float MIN_BALL_SIZE_PERCENT = 0.52f;
	/**
	 * A gap of at least this many milliseconds between the two stored move times restarts the
	 * throw origin at the current touch.
	 */
	private final long BALL_HOLD_TIME_MILLIS = 340;
	
	private float mSpeedX;
	private float mSpeedY;
	
	private boolean mGrabbed;

	private float mOrigDownX;
	private float mOrigDownY;
	private long mOrigSetTime;
	
	private float mOrigWidth;
	private float mOrigHeight;
	
	public int mIndex;
	public boolean mIsColliding;
	
	/**
	 * Historical event times taken only from touch events that hold exactly one history entry; the
	 * first fills slot 0 and the next fills slot 1.
	 */
	private long mLastMovedTimeMillis0;
	private long mLastMovedTimeMillis1;
	
    private int mCameraWidth;
	private int mCameraTop;
	private int mCameraBottom;
	
	public Ball(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		mX = pX;
		mY = pY;
		
		mSpeedX = 0;
		mSpeedY = 0;
		
		mGrabbed = false;
		mOrigDownX = 0;
		mOrigDownY = 0;
		mOrigSetTime = 0;
		
		mIndex = 0;
		mIsColliding = false;
		
		mOrigWidth = pTextureRegion.getWidth();
		mOrigHeight = pTextureRegion.getHeight();
		
		mLastMovedTimeMillis0 = 0;
		mLastMovedTimeMillis1 = 0;
		
		mCameraTop = 0;
		mCameraBottom = 0;
	}

	public void registerMsgCallback(ICallback pCallback) {
		this.mDetachSelfCallback = pCallback;
	}
	
    public void setCameraSize(final int pCameraWidth, final int pCameraTop, final int pCameraBottom) {
    	mCameraWidth = pCameraWidth;
    	mCameraTop = pCameraTop;
    	mCameraBottom = pCameraBottom;
    }
	
	public void setBallOriginalSize() {
		setSize(mOrigWidth, mOrigHeight);
	}
	
	public void setSpeed(final float pSpeedX, final float pSpeedY) {
		mSpeedX = pSpeedX;
		mSpeedY = pSpeedY;
	}

	public float getSpeedX() {
		return mSpeedX;
	}
	
	public float getSpeedY() {
		return mSpeedY;
	}
	
	/**
	 * A zero time leaves the speed unchanged. Example: a 100-unit drag over 200 ms gives
	 * 100/(200*0.13829)*5.02563, about 18.2 per frame.
	 */
	public void setSpeed(final float pDistanceX, final float pDistanceY, final long pTimeDifferenceMillisec) {
		if( pTimeDifferenceMillisec != 0 ) {
			mSpeedX = pDistanceX / (pTimeDifferenceMillisec * DELTA_TIME_COEFFICIENT_A) * DELTA_TIME_COEFFICIENT_B;
			mSpeedY = pDistanceY / (pTimeDifferenceMillisec * DELTA_TIME_COEFFICIENT_A) * DELTA_TIME_COEFFICIENT_B;
		}
	}

	public void reduceBallSize() {
		setSize(this.getWidth() * REDUCE_BALL_SIZE_PERCENT, this.getHeight() * REDUCE_BALL_SIZE_PERCENT);
	}
	
	public void reduceBallSpeed() {
		mSpeedX *= REDUCE_BALL_SPEED_PERCENT;
		mSpeedY *= REDUCE_BALL_SPEED_PERCENT;
	}
	
	public void notifyCollision(float pColliderSpeedX, float pColliderSpeedY) {
		mSpeedX = pColliderSpeedX;
		mSpeedY = pColliderSpeedY;
	}
	
	public void notifyCollisionWithWallStress(final int pStressIndex, final float pStressWidth, final float pStressHeight) {
		// Indices above 79 bounce X off a side wall, and the rest bounce Y off the bottom or top.
		// The ball moves and reflects only when it is heading toward the wall on its own side. X
		// is compared with half the camera width and Y with half of mCameraTop.
		if( pStressIndex > 79 ) {
			if( mX < mCameraWidth * 0.5f ) {
				if( mSpeedX < 0 ) {
					mX = pStressWidth * 2.0f;
					mSpeedX *= -1;
				}
			} else {
				if( mSpeedX > 0 ) {
					mX = mCameraWidth - pStressWidth * 2.0f;
					mSpeedX *= -1;
				}
			}
		} else {
			if( mY < mCameraTop * 0.5f ) {
				if( mSpeedY < 0 ) {
					mY = mCameraBottom + pStressHeight * 2.0f;
					mSpeedY *= -1;
				}
			} else {
				if( mSpeedY > 0 ) {
					mY = mCameraTop - pStressHeight * 2.0f;
					mSpeedY *= -1;
				}
			}
		}
		this.setPosition(mX, mY);
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Once both times are set, they are cleared at the start of the next event, so a pair is
		// only ever checked by one ACTION_MOVE.
		if( mLastMovedTimeMillis0 > 0 && mLastMovedTimeMillis1 > 0 ) {
			mLastMovedTimeMillis0 = 0;
			mLastMovedTimeMillis1 = 0;
		}
		
		if( pSceneTouchEvent.getMotionEvent().getHistorySize() == 1 ) {
			if( mLastMovedTimeMillis0 == 0  ) {
				mLastMovedTimeMillis0 = pSceneTouchEvent.getMotionEvent().getHistoricalEventTime(0);
			} else
			if( mLastMovedTimeMillis1 == 0  ) {
				mLastMovedTimeMillis1 = pSceneTouchEvent.getMotionEvent().getHistoricalEventTime(0);
			}
		}
		
		switch (pSceneTouchEvent.getAction()) {
			// Grabbing stops update-driven movement and zeroes the speed; the touch point and
			// uptime become the throw origin.
			case TouchEvent.ACTION_DOWN:
				mGrabbed = true;
				mIsColliding = false;
				mOrigSetTime = SystemClock.uptimeMillis();
				setSpeed(0, 0);
				mOrigDownX = pSceneTouchEvent.getX();
				mOrigDownY = pSceneTouchEvent.getY();
				break;
			case TouchEvent.ACTION_MOVE:
				if( mLastMovedTimeMillis0 > 0 && mLastMovedTimeMillis1 > 0 ) {
					// A long pause between move samples moves the throw origin here, so a release
					// after holding the ball counts only the motion after the pause.
					if( (mLastMovedTimeMillis1 - mLastMovedTimeMillis0) >= BALL_HOLD_TIME_MILLIS ) {
						mOrigSetTime = SystemClock.uptimeMillis();
						mOrigDownX = pSceneTouchEvent.getX();
						mOrigDownY = pSceneTouchEvent.getY();
					}
				}
				
				// confine Ball motion to the inside Camera border
				if( pSceneTouchEvent.getX() >= getWidth() * 0.5f &&
					pSceneTouchEvent.getX() + getWidth() * 0.5f <= mCameraWidth && 
					pSceneTouchEvent.getY() >= getHeight() * 0.5f + mCameraBottom && 
					pSceneTouchEvent.getY() + getHeight() * 0.5f <= mCameraTop ) {

					// A touch outside the box is ignored, not clamped, so the ball stays at its
					// last valid spot.
					setPosition(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				}
				break;
			case TouchEvent.ACTION_UP:
				mGrabbed = false;
				long lTimeDiffMilliSec = SystemClock.uptimeMillis() - mOrigSetTime;
				// A zero interval is replaced with 2 ms so that setSpeed still sets a throw speed.
				if( lTimeDiffMilliSec == 0 ) lTimeDiffMilliSec = 2;
				setSpeed(pSceneTouchEvent.getX()-mOrigDownX, pSceneTouchEvent.getY()-mOrigDownY, lTimeDiffMilliSec);
				break;
		}
		return true;
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// While grabbed, only the touch handler moves the ball.
		if( this.mGrabbed == true ) return;
		
		if( mX < getWidth() * 0.5f ) {
			mX = getWidth() * 0.57f;
			if( mSpeedX < 0 ) {
				mSpeedX *= -1;
			}
			reduceBallSpeed();
		} else
		if( mX > mCameraWidth - getWidth() * 0.5f ) {
			mX = mCameraWidth - getWidth() * 0.57f;
			if( mSpeedX > 0 ) {
				mSpeedX *= -1;
			}
			reduceBallSpeed();
		} else {
			mX += mSpeedX;
		}
		
		// The bottom check uses a fixed margin of 10, while the reset puts the ball 0.57 of its
		// height above the bottom.
		if( mY < mCameraBottom + 10 ) {
			mY = mCameraBottom + getHeight() * 0.57f;
			if( mSpeedY < 0 ) {
				mSpeedY *= -1;
			}
			reduceBallSpeed();
		} else
		if( mY > mCameraTop - getHeight() * 0.5f ) {
			mY = mCameraTop - getHeight() * 0.57f;
			if( mSpeedY > 0 ) {
				mSpeedY *= -1;
			}
			reduceBallSpeed();
		} else {
			mY += mSpeedY;
		}
		this.setPosition(mX, mY);

		// Setting mGrabbed makes later updates return early, so the detach message is sent once
		// unless a touch release clears it again.
		if( getWidth() < mOrigWidth * MIN_BALL_SIZE_PERCENT ||
			getHeight() < mOrigHeight * MIN_BALL_SIZE_PERCENT ) {
			mGrabbed = true;
			if( mDetachSelfCallback != null ) {
				mDetachSelfCallback.notifyCallback(MsgType.DETACH_AND_ATTACH_BALL, mX, mY, mIndex, -1);
			}
		}
	}
}
