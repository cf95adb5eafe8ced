/*
 * A sprite that moves along a screen edge, can be struck by a ball a limited number of times, and
 * reports score and detach events through a registered callback. Camera bounds, hit limit and
 * speed all default to zero, so they are expected to be set before animation is enabled. An
 * accepted hit stops motion and starts a two-second jitter, after which motion resumes from the
 * saved position.
 */
package com.rallano;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Stress extends Sprite
{
	private ICallback mNotifyCallback;
	private final float DELTA_TIME_COEFFICIENT_A = 0.92175f;
	private final float DELTA_TIME_COEFFICIENT_B = 12.02563f;
	private final float THRESHOLD_INTENSITY = 2.6825f;
	private final float THRESHOLD_SHAKE_DURATION = 2f;
	private float mSpeedX, mSpeedY;
	private boolean mEnableAnimate;
	private int mHitCountByBall;
	private int mMaxHitEndure;
	public int mIndex;
	public MsgType mMotionType;
	private boolean mDoShake;
	private float mShakeCurrentDuration;
	private float mLastPosX, mLastPosY;
	public boolean mIsColliding;
	private int mCameraWidth, mCameraTop, mCameraBottom;
	

	public Stress(float pX, float pY, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) 
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		mX = pX;
		mY = pY;
		
		mSpeedX = 0;
		mSpeedY = 0;
		mEnableAnimate = false;
		mHitCountByBall = 0;
		mMaxHitEndure = 0;
		mIndex = 0;
		mMotionType = MsgType.MOTION_NONE;
		mDoShake = false;
		mShakeCurrentDuration = 0;
		mLastPosX = pX;
		mLastPosY = pY;
		mIsColliding = false;
		mCameraWidth = mCameraTop = mCameraBottom = 0;
	}
	
	public void registerMsgCallback(ICallback pCallback)
	{
		mNotifyCallback = pCallback;
	}
	public void setCameraSize(int pCameraWidth, int pCameraTop, int pCameraBottom)
	{
		mCameraWidth = pCameraWidth;
		mCameraTop = pCameraTop;
		mCameraBottom = pCameraBottom;
	}
	
	public void setEnableAnimate(boolean pEnableAnimate)
	{
		mEnableAnimate = pEnableAnimate;
	}
	
	/** pTimeDifference is measured by milli-sec */
	public void setSpeed(float pDistanceX, float pDistanceY, long pTimeDifferenceMillisec)
	{
		// A zero interval leaves the previous speed unchanged instead of dividing by zero.
		if (pTimeDifferenceMillisec != 0)
		{
			// The result is in pixels per update frame, because onManagedUpdate adds it once per
			// frame without scaling by elapsed time; e.g. 100 px over 50 ms gives 100 / (50 ×
			// 0.92175) × 12.02563 ≈ 26.1.
			mSpeedX = pDistanceX / (pTimeDifferenceMillisec * DELTA_TIME_COEFFICIENT_A) * DELTA_TIME_COEFFICIENT_B;
			mSpeedY = pDistanceY / (pTimeDifferenceMillisec * DELTA_TIME_COEFFICIENT_A) * DELTA_TIME_COEFFICIENT_B;
		}
	}
	
	public float getSpeedX()
	{
		return mSpeedX;
	}
	public float getSpeedY()
	{
		return mSpeedY;
	}
	
	public void setMaxHitEndure(int pMaxHitEndure)
	{
		mMaxHitEndure = pMaxHitEndure;
	}

	public boolean notifyHitByBall()
	{
		boolean ret = false;

		// A hit counts only while mY lies between mCameraBottom − 0.15 heights and mCameraTop +
		// 0.15 heights and the limit is not yet reached; with mMaxHitEndure left at 0 every hit is
		// rejected.
		if ( (mY > mCameraTop + getHeight()*0.15f) || 
			 (mY < mCameraBottom - getHeight()*0.15f) || 
			 (mHitCountByBall >= mMaxHitEndure) )
		{
			// out of the hittable range or already hit enough times
		}
		else
		{
			mEnableAnimate = false;
			mDoShake = true;// shaking start
			mHitCountByBall++;
			// Saved so the jitter offsets applied while shaking can be undone when motion resumes.
			mLastPosX = mX;
			mLastPosY = mY;
			
			// display hit-score
			if (mNotifyCallback != null)
			{
				float px = mX, py = mY;
				int score = (mIndex+1)*10;// default score
				// The label is shifted three sprite sizes away from the sprite, in a direction
				// that depends on its motion type; MOTION_NONE keeps it at the sprite.
				if (mMotionType == MsgType.MOTION_UPDOWN_TOP) py = mY - getHeight()*3.0f;
				else if (mMotionType == MsgType.MOTION_UPDOWN_BOTTOM) py = mY + getHeight()*3.0f;
				else if (mMotionType == MsgType.MOTION_SIDE_LEFT) px = mX + getWidth()*3.0f;
				else if (mMotionType == MsgType.MOTION_SIDE_RIGHT) px = mX - getWidth()*3.0f;
				
				// (int)(random × 11) is 0..10, so the bonus is 5..15; for mIndex 2 the score is
				// 35..45.
				score += (int)(Math.random()*11) + 5;
				mNotifyCallback.notifyCallback(MsgType.DISPLAY_HIT_SCORE, px, py, score, -1);
			}
			ret = true;
		}
		return ret;
	}

	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);
		
		if (mEnableAnimate)
		{
			if (mMotionType == MsgType.MOTION_UPDOWN_TOP)
			{
				// bounce back when leaving the band around the top edge
				if (mY < mCameraTop - getHeight()*0.6f || mY > mCameraTop + getHeight()*0.5f)
				{
					// Flips direction whenever mY is outside the band from 0.6 heights below to
					// 0.5 heights above mCameraTop.
					mSpeedY *= -1;
				}
				mY += mSpeedY;
			}
			else if (mMotionType == MsgType.MOTION_UPDOWN_BOTTOM)
			{
				if (mY < mCameraBottom - getHeight()*0.5f || mY > mCameraBottom + getHeight()*0.6f)
				{
					mSpeedY *= -1;
				}
				mY += mSpeedY;
			}
			else if (mMotionType == MsgType.MOTION_SIDE_LEFT)
			{
				// vertical animation after reaching the side position
				if (mX > getWidth() * 0.5f)
				{
					// Once past half a width from the left edge, horizontal travel stops and the
					// sprite bobs vertically between mCameraTop and mCameraBottom, keeping 40 px
					// plus half a height inside each.
					mSpeedX = 0;
					if (mY > mCameraTop - getHeight()*0.5f - 40 || mY < mCameraBottom + getHeight()*0.5f + 40) mSpeedY *= -1;
					mY += mSpeedY;
				}
				else
				{
					mX += mSpeedX;
				}
			}
			else if (mMotionType == MsgType.MOTION_SIDE_RIGHT)
			{
				if (mX < mCameraWidth - getWidth() * 0.5f)
				{
					mSpeedX = 0;
					if (mY > mCameraTop - getHeight()*0.5f - 40 || mY < mCameraBottom + getHeight()*0.5f + 40) mSpeedY *= -1;
					mY += mSpeedY;
				}
				else
				{
					mX += mSpeedX;
				}
			}
			
			setPosition(mX, mY);

			// Checked after the move, so the hit that reaches the limit still gets its shake
			// before the detach request.
			if (mHitCountByBall >= mMaxHitEndure)
			{
				mDoShake = false;
				mEnableAnimate = false;// detach
				
				// request to detach bounced stress
				if (mNotifyCallback != null)
				{
					mNotifyCallback.notifyCallback(MsgType.DETACH_STRESS, mX, mY, mIndex, -1);
				}
			}
		}
		
		if (mDoShake)
		{
			double sx, sy;
			int dx = 1, dy = 1;
			
			mShakeCurrentDuration += pSecondsElapsed;
			if (mShakeCurrentDuration > THRESHOLD_SHAKE_DURATION)// 2sec
			{
				// stop shaking and change animation
				mDoShake = false;
				mEnableAnimate = true;
				mShakeCurrentDuration = 0;
				setPosition(mLastPosX, mLastPosY);
			}
			else
			{
				if (Math.random()<0.5) dx = -1;
				if (Math.random()<0.5) dy = -1;
				
				if (mMotionType == MsgType.MOTION_SIDE_LEFT || mMotionType == MsgType.MOTION_SIDE_RIGHT)
				{
					// Side sprites jitter mostly vertically, up to 2.6825 px on y and about 0.224
					// px on x; the up-down cases swap the axes.
					sx = Math.random()*(THRESHOLD_INTENSITY) * dx * 0.08350f;
					sy = Math.random()*(THRESHOLD_INTENSITY) * dy;
				}
				else// MOTION_UPDOWN_TOP, MOTION_UPDOWN_BOTTOM
				{
					sx = Math.random()*(THRESHOLD_INTENSITY) * dx;
					sy = Math.random()*(THRESHOLD_INTENSITY) * dy * 0.08350f;
				}
				
				// setPosition updates the current position, so offsets accumulate until reset at
				// the end of the shake.
				setPosition((float)(mX + sx), (float)(mY + sy));				
			}
		}
	}
	
}
