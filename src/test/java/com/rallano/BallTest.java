/*
 * Checks the ball. A drag moves it, and releasing the drag sets a fling speed, after which the
 * ball bounces within set limits and slows. A tap on the background stops it. Shrinking it past a
 * limit explodes it, and a fresh ball takes its place. explodeAt is shared with the other tests
 * and looks for an explode near a scene point.
 */
package com.rallano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BallTest {
	@Test
	public void flingMovesBallWhichBouncesInsideBordersAndSlows() {
		final RunningGame lGame = new RunningGame();
		final Ball lBall = lGame.<Ball[]>get("mBall")[0];
		// The touch starts on the ball at its start point, 540, 960.
		lGame.touch(MotionEvent.ACTION_DOWN, 540, 960);
		lGame.run(50);
		// Dragged past the menu bar, the ball stays where it was
		lGame.touch(MotionEvent.ACTION_MOVE, 540, 1900);
		assertEquals(960, lBall.getY(), 0.01);
		// A drag inside the playing area makes the ball follow the finger in x.
		lGame.touch(MotionEvent.ACTION_MOVE, 580, 1000);
		assertEquals(580, lBall.getX(), 0.01);
		lGame.touch(MotionEvent.ACTION_UP, 580, 1000);
		final float lSpeed = Math.abs(lBall.getSpeedX());
		assertTrue(lSpeed > 0 && lBall.getSpeedY() > 0);
		// The limits start at the far ends of the 1080x1920 scene, so the first sample sets all
		// four.
		float lMinX = 1080, lMaxX = 0, lMinY = 1920, lMaxY = 0;
		// Forty samples 25 ms apart cover about one second of movement.
		for (int i = 0; i < 40; i++) {
			lGame.run(25);
			lMinX = Math.min(lMinX, lBall.getX());
			lMaxX = Math.max(lMaxX, lBall.getX());
			lMinY = Math.min(lMinY, lBall.getY());
			lMaxY = Math.max(lMaxY, lBall.getY());
		}
		assertTrue(lMaxX - lMinX > 200);
		// The ball keeps within the scene width, and between y 250 and 1830 rather than the
		// scene's full height.
		assertTrue(lMinX >= 0 && lMaxX <= 1080 && lMinY >= 250 && lMaxY <= 1830);
		assertTrue(Math.abs(lBall.getSpeedX()) < lSpeed);
		lGame.finish();
	}

	@Test
	public void tapOnBackgroundStopsTheBall() {
		final RunningGame lGame = new RunningGame();
		final Ball lBall = lGame.<Ball[]>get("mBall")[0];
		lBall.setSpeed(3, 3);
		// The point 200, 600 is on the background, clear of the ball and the menu bar.
		lGame.tap(200, 600);
		assertEquals(0, lBall.getSpeedX(), 0);
		assertEquals(0, lBall.getSpeedY(), 0);
		lGame.finish();
	}

	@Test
	public void overShrunkBallExplodesAndIsReplaced() {
		final RunningGame lGame = new RunningGame();
		final Ball lBall = lGame.<Ball[]>get("mBall")[0];
		lBall.setPosition(300, 700);
		// Eleven reductions still leave the same ball; the twelfth, below, is the one that
		// replaces it.
		for (int i = 0; i < 11; i++) {
			lBall.reduceBallSize();
		}
		lGame.run(200);
		assertTrue(lGame.<Ball[]>get("mBall")[0] == lBall);
		lBall.reduceBallSize();
		lGame.run(300);
		final Ball lNewBall = lGame.<Ball[]>get("mBall")[0];
		assertNotSame(lBall, lNewBall);
		// The new ball has the starting width of 160 and is back at x 540.
		assertEquals(160, lNewBall.getWidth(), 0.01);
		assertEquals(540, lNewBall.getX(), 0.01);
		assertTrue(explodeAt(lGame, 300, 700));
		lGame.finish();
	}

	/**
	 * Returns true when any non-null slot of mExplode has both x and y within 1 of the point, and
	 * false when every slot is null.
	 */
	static boolean explodeAt(final RunningGame pGame, final float pX, final float pY) {
		for (Explode lExplode : pGame.<Explode[]>get("mExplode")) {
			if( lExplode != null && Math.abs(lExplode.getX() - pX) < 1 && Math.abs(lExplode.getY() - pY) < 1 ) {
				return true;
			}
		}
		return false;
	}
}
