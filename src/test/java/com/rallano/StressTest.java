package com.rallano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StressTest {
	@Test
	public void hitAddsStressScoreShowsItAndShrinksBall() {
		final RunningGame lGame = startWithAnimatedStressesParked();
		Stress lStress = null;
		for (Stress lEach : lGame.<Stress[]>get("mStress")) {
			if( lEach != null && lEach.mMotionType == MsgType.MOTION_UPDOWN_TOP && lEach.getX() > 300 && lEach.getX() < 780 ) {
				lStress = lEach;
			}
		}
		// Inside its hittable band only: wait for it to come down into the band
		while( lStress.getY() > 1840 ) {
			lGame.run(20);
		}
		final Ball lBall = lGame.<Ball[]>get("mBall")[0];
		lBall.setPosition(lStress.getX(), lStress.getY() - 125);
		lGame.run(200);
		// The ball may meet a neighbour first: the score is in the range of one stress it meets
		final long lScore = lGame.<Long>get("mTotalScore");
		boolean lInRange = false;
		for (Stress lEach : lGame.<Stress[]>get("mStress")) {
			lInRange |= lEach != null && Math.abs(lEach.getX() - lStress.getX()) < 130 && lScore >= (lEach.mIndex + 1) * 10 + 5 && lScore <= (lEach.mIndex + 1) * 10 + 15;
		}
		assertTrue(lInRange);
		assertEquals(160 * 0.9467f, lBall.getWidth(), 0.01);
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
			lX = lStress.getX();
			lY = lStress.getY();
			lBall.setPosition(lX + 120, lY);
			lGame.run(100);
			assertTrue(lGame.<Long>get("mTotalScore") > 0);
			lBall.setPosition(540, 960);
			lBall.setSpeed(0, 0);
			lGame.run(100);
			assertTrue(lGame.<Stress[]>get("mStress")[lStress.mIndex] == lStress);
		}
		for (int i = 0; i < 150 && lGame.<Stress[]>get("mStress")[lStress.mIndex] != null; i++) {
			lGame.run(20);
		}
		assertNull(lGame.<Stress[]>get("mStress")[lStress.mIndex]);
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
			for (int lHits = 0; lStress != null && lHits < 3; lGame.run(10)) {
				lHits += lStress.notifyHitByBall() ? 1 : 0;
			}
		}
		final Text lGameOver = lGame.get("mTextGameOver");
		for (int i = 0; i < 200 && lGameOver.getAlpha() == 0; i++) {
			lGame.run(20);
		}
		assertEquals(1, lGameOver.getAlpha(), 0);
		final Text lScore = lGame.get("mTextScore");
		final String lFrozen = lScore.getText().toString();
		lGame.run(1500);
		assertEquals(lFrozen, lScore.getText().toString());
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

	static Stress sideStress(final RunningGame pGame, final MsgType pMotionType) {
		for (Stress lStress : pGame.<Stress[]>get("mStress")) {
			if( lStress != null && lStress.mMotionType == pMotionType ) {
				return lStress;
			}
		}
		return null;
	}
}
