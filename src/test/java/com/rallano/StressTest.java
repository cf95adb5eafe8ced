/*
 * Checks the stresses. A ball hit should add a score, shown in a balloon that fades; it should
 * shrink the ball and push it back. Three hits should explode a stress, and level one does not
 * refill the emptied side. Clearing every stress should show game over, freeze the score text and
 * clear every explode; a new game then counts again. startWithAnimatedStressesParked stops each
 * animated stress at 100, 400, and sideStress returns the first stress with a given motion type,
 * or null.
 */
package com.rallano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StressTest {
	@Test
	public void hitAddsStressScoreShowsItShrinksAndPushesBackTheBall() {
		final RunningGame lGame = startWithAnimatedStressesParked();
		lGame.run(1000);
		// The side stress, alone on its side and inside its hittable band
		final Stress lStress = sideStress(lGame, MsgType.MOTION_SIDE_LEFT);
		final Ball lBall = lGame.<Ball[]>get("mBall")[0];
		// Placed 120 to the right and moving left, the ball runs into the stress.
		lBall.setPosition(lStress.getX() + 120, lStress.getY());
		lBall.setSpeed(-1, 0);
		lGame.run(200);
		final long lScore = lGame.<Long>get("mTotalScore");
		// Worked example: for mIndex 4 the score must be between 55 and 65.
		assertTrue(lScore >= (lStress.mIndex + 1) * 10 + 5 && lScore <= (lStress.mIndex + 1) * 10 + 15);
		// One hit leaves the ball 160 × 0.9467 ≈ 151.47 wide.
		assertEquals(160 * 0.9467f, lBall.getWidth(), 0.01);
		// A positive x speed and x of 200 or more show the ball was pushed back to the right.
		assertTrue(lBall.getSpeedX() > 0 && lBall.getX() >= 200);
		final Text lBalloon = lGame.get("mTextBalloon");
		assertEquals(String.valueOf(lScore), lBalloon.getText().toString());
		assertTrue(lBalloon.getAlpha() > 0);
		lGame.run(1500);
		assertEquals(0, lBalloon.getAlpha(), 0);
		lGame.finish();
	}

	@Test
	public void threeHitsExplodeTheStressAndLevelOneDoesNotRefillItsSide() {
		final RunningGame lGame = startWithAnimatedStressesParked();
		lGame.run(1000);
		final Stress lStress = sideStress(lGame, MsgType.MOTION_SIDE_LEFT);
		final Ball lBall = lGame.<Ball[]>get("mBall")[0];
		float lX = 0, lY = 0;
		for (int i = 1; i <= 3; i++) {
			// The position is read again before each hit, since the stress goes on moving.
			lX = lStress.getX();
			lY = lStress.getY();
			lBall.setPosition(lX + 120, lY);
			lGame.run(100);
			assertTrue(lGame.<Long>get("mTotalScore") > 0);
			lBall.setPosition(540, 960);
			lBall.setSpeed(0, 0);
			lGame.run(100);
			// The stress still holds its slot after each of the three hits; it leaves later, in
			// the wait below.
			assertTrue(lGame.<Stress[]>get("mStress")[lStress.mIndex] == lStress);
		}
		for (int i = 0; i < 150 && lGame.<Stress[]>get("mStress")[lStress.mIndex] != null; i++) {
			lGame.run(20);
		}
		assertNull(lGame.<Stress[]>get("mStress")[lStress.mIndex]);
		// The explode appears at the last position of the removed stress.
		assertTrue(BallTest.explodeAt(lGame, lStress.getX(), lStress.getY()));
		lGame.run(300);
		assertNull(sideStress(lGame, MsgType.MOTION_SIDE_LEFT));
		lGame.finish();
	}

	@Test
	public void clearingEveryStressShowsGameOverAndFreezesScoreText() {
		final RunningGame lGame = startWithAnimatedStressesParked();
		lGame.run(1000);
		for (Stress lStress : lGame.<Stress[]>get("mStress")) {
			// Null slots end the loop at once; each other stress is hit until three hits have
			// counted.
			for (int lHits = 0; lStress != null && lHits < 3; lGame.run(10)) {
				lHits += lStress.notifyHitByBall() ? 1 : 0;
			}
		}
		final Text lGameOver = lGame.get("mTextGameOver");
		// Waits up to 4 s for game over to start showing.
		for (int i = 0; i < 200 && lGameOver.getAlpha() == 0; i++) {
			lGame.run(20);
		}
		assertEquals(1, lGameOver.getAlpha(), 0);
		final Text lScore = lGame.get("mTextScore");
		final String lFrozen = lScore.getText().toString();
		lGame.run(1500);
		assertEquals(lFrozen, lScore.getText().toString());
		// Every explode of the stresses cleared at once has played and left
		final Scene lScene = lGame.get("mScene");
		// No Explode may remain among the scene's children.
		for (int i = 0; i < lScene.getChildCount(); i++) {
			assertFalse(lScene.getChildByIndex(i) instanceof Explode);
		}
		// A new game after game over counts its score and time again
		lGame.tap(lGame.<ButtonSprite>get("mButtonLevel1").getX(), 1875);
		lGame.run(1200);
		assertEquals(0, lGameOver.getAlpha(), 0);
		// Digits in both places show that the score and the seconds are counting again.
		assertTrue(lScore.getText().toString().matches("Score: \\d+/\\d+sec"));
		lGame.finish();
	}

	static RunningGame startWithAnimatedStressesParked() {
		final RunningGame lGame = new RunningGame();
		for (AnimatedStress lAnimatedStress : lGame.<AnimatedStress[]>get("mAnimatedStress")) {
			if( lAnimatedStress != null ) {
				lAnimatedStress.setSpeed(0, 0);
				lAnimatedStress.setSpeedOriginal(0, 0);
				lAnimatedStress.setPosition(100, 400);
			}
		}
		return lGame;
	}

	/**
	 * Returns the first non-null stress in array order with that motion type, or null when there
	 * is none.
	 */
	static Stress sideStress(final RunningGame pGame, final MsgType pMotionType) {
		for (Stress lStress : pGame.<Stress[]>get("mStress")) {
			if( lStress != null && lStress.mMotionType == pMotionType ) {
				return lStress;
			}
		}
		return null;
	}
}
