/*
 * Checks the animated stress inside a game run by Robolectric. Each ball contact should add a
 * score, which is shown in a balloon text at the stress. Enough contacts should empty its slot in
 * mAnimatedStress and leave an explode where it was. A collision flagged at an angle should
 * reverse its speed and shift it. The helpers park a chosen animated stress at a scene point and
 * make one contact: they put the stopped ball on it and then take the ball away, with 80 ms of
 * host time after each step.
 */
package com.rallano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A 360x640 dp screen at xxhdpi is 1080x1920 pixels, the scene size that the coordinates below
 * use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AnimatedStressTest {
	@Test
	public void eachContactScoresAndEnoughContactsExplodeIt() {
		final RunningGame lGame = new RunningGame();
		final AnimatedStress lAnimatedStress = park(lGame, 0, 540, 700);
		final Ball lBall = lGame.<Ball[]>get("mBall")[0];
		contact(lGame, lBall, lAnimatedStress, 540, 1300);
		final long lScore = lGame.<Long>get("mTotalScore");
		// A single contact is expected to add between 900 and 1200 points.
		assertTrue(lScore >= 900 && lScore <= 1200);
		final Text lBalloon = lGame.get("mTextBalloon");
		assertEquals(String.valueOf(lScore), lBalloon.getText().toString());
		assertEquals(lAnimatedStress.getX(), lBalloon.getX(), 1);
		// The first contact is already made, so at most 17 contacts happen; the loop stops once
		// slot 0 is null.
		for (int i = 0; i < 16 && lGame.<AnimatedStress[]>get("mAnimatedStress")[0] != null; i++) {
			contact(lGame, lBall, lAnimatedStress, 540, 1300);
		}
		assertNull(lGame.<AnimatedStress[]>get("mAnimatedStress")[0]);
		// At 900 or more per contact, a total of 9000 or more means at least ten contacts scored
		// before it left.
		assertTrue(lGame.<Long>get("mTotalScore") >= 10 * 900);
		assertTrue(BallTest.explodeAt(lGame, lAnimatedStress.getX(), lAnimatedStress.getY()));
		lGame.finish();
	}

	@Test
	public void atLevelTwoTheAnimatedStressHitToItsEndureCountIsTheOneThatLeaves() {
		final RunningGame lGame = new RunningGame();
		// Scene y runs upward, so y 1875 is on the menu bar; level 2 fills two animated stress
		// slots.
		lGame.tap(lGame.<ButtonSprite>get("mButtonLevel2").getX(), 1875);
		final AnimatedStress lFirst = park(lGame, 0, 300, 600);
		final AnimatedStress lSecond = park(lGame, 1, 800, 600);
		final Ball lBall = lGame.<Ball[]>get("mBall")[0];
		for (int i = 0; i < 16 && lGame.<AnimatedStress[]>get("mAnimatedStress")[1] != null; i++) {
			// Only the second stress is touched, so the test can show that the first one stays.
			contact(lGame, lBall, lSecond, 444, 1300);
		}
		assertNull(lGame.<AnimatedStress[]>get("mAnimatedStress")[1]);
		assertNotNull(lGame.<AnimatedStress[]>get("mAnimatedStress")[0]);
		assertTrue(BallTest.explodeAt(lGame, lSecond.getX(), lSecond.getY()));
		lGame.finish();
	}

	@Test
	public void angledCollisionTurnsItBackAndMovesItByItsRotatedHalfSize() throws ReflectiveOperationException {
		final RunningGame lGame = new RunningGame();
		final AnimatedStress lAnimatedStress = park(lGame, 0, 540, 700);
		// Lets it animate for 500 ms so mAngle is above zero, as checked below; animation is then
		// switched off and 50 ms pass before the angle is read.
		lGame.run(500);
		lAnimatedStress.setEnableAnimate(false);
		lGame.run(50);
		lAnimatedStress.setSpeed(2, 1);
		final Field lAngle = AnimatedStress.class.getDeclaredField("mAngle");
		lAngle.setAccessible(true);
		final double lRadian = Math.toRadians(lAngle.getFloat(lAnimatedStress));
		assertTrue(lRadian > 0);
		final float lX = lAnimatedStress.getX(), lY = lAnimatedStress.getY();
		lAnimatedStress.notifyCollisionWithAnglePosition();
		assertEquals(-2, lAnimatedStress.getSpeedX(), 0);
		assertEquals(-1, lAnimatedStress.getSpeedY(), 0);
		// Worked example at 30 degrees: x moves by 51.96 + 30 = 81.96 and y by 30 − 51.96 =
		// −21.96.
		assertEquals(lX + 60 * Math.cos(lRadian) + 60 * Math.sin(lRadian), lAnimatedStress.getX(), 0.01);
		assertEquals(lY + 60 * Math.sin(lRadian) - 60 * Math.cos(lRadian), lAnimatedStress.getY(), 0.01);
		lGame.finish();
	}

	/**
	 * Both the speed and the original speed are zeroed, so the stress stays where it is placed;
	 * the object returned is the one still held in the game's array.
	 */
	private static AnimatedStress park(final RunningGame pGame, final int pIndex, final float pX, final float pY) {
		final AnimatedStress lAnimatedStress = pGame.<AnimatedStress[]>get("mAnimatedStress")[pIndex];
		lAnimatedStress.setSpeed(0, 0);
		lAnimatedStress.setSpeedOriginal(0, 0);
		lAnimatedStress.setPosition(pX, pY);
		return lAnimatedStress;
	}

	// The ball meets the animated stress, then is taken away so that the next meeting is a new contact
	private static void contact(final RunningGame pGame, final Ball pBall, final AnimatedStress pAnimatedStress, final float pAwayX, final float pAwayY) {
		pBall.setSpeed(0, 0);
		pBall.setPosition(pAnimatedStress.getX(), pAnimatedStress.getY());
		// The ball speed was zeroed just before, so the ball rests on the stress for the whole 80
		// ms.
		pGame.run(80);
		pBall.setPosition(pAwayX, pAwayY);
		pGame.run(80);
	}
}
