/*
 * Checks the menu bar at scene y 1875. The level 3 and level 2 buttons restart the game: a "Level
 * N" toast, the score back to zero, and that many balls and animated stresses. Level two refills
 * an emptied right side only once. The info button toasts the version and swaps the ad banner for
 * a new visible AdView.
 */
package com.rallano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MenuTest {
	@Test
	public void levelButtonsRestartWithThatManyBallsAndAnimatedStresses() {
		final RunningGame lGame = new RunningGame();
		lGame.run(1500);
		assertTrue(lGame.<Long>get("mTotalScore") == 0);
		// One hit makes the score nonzero, so the reset to zero after a level tap can be seen.
		StressTest.sideStress(lGame, MsgType.MOTION_SIDE_LEFT).notifyHitByBall();
		assertTrue(lGame.<Long>get("mTotalScore") > 0);
		// Going from 3 down to 2 checks that a restart also removes the ball and animated stress
		// in slot 2.
		for (int lLevel = 3; lLevel >= 2; lLevel--) {
			lGame.tap(lGame.<ButtonSprite>get("mButtonLevel" + lLevel).getX(), 1875);
			lGame.run(200);
			assertEquals("Level " + lLevel, ShadowToast.getTextOfLatestToast());
			assertEquals(0, (long) lGame.<Long>get("mTotalScore"));
			assertTrue(lGame.<Text>get("mTextScore").getText().toString().startsWith("Score: 0/0sec"));
			final Ball[] lBalls = lGame.get("mBall");
			final AnimatedStress[] lAnimatedStresses = lGame.get("mAnimatedStress");
			for (int i = 0; i < 3; i++) {
				// Slot i should be filled exactly when i < level: level 3 fills 0, 1 and 2, while
				// level 2 leaves slot 2 null.
				assertEquals(i < lLevel, lBalls[i] != null);
				assertEquals(i < lLevel, lAnimatedStresses[i] != null);
			}
			assertEquals(960, lBalls[1].getY(), 0.01);
			assertTrue(firstTop(lGame) >= 0);
		}
		lGame.finish();
	}

	@Test
	public void levelTwoRefillsAnEmptiedSideOnce() {
		final RunningGame lGame = new RunningGame();
		lGame.tap(lGame.<ButtonSprite>get("mButtonLevel2").getX(), 1875);
		lGame.run(1200);
		// Each round empties whichever right-side stress is present; round 2 finds the refill made
		// after round 1.
		for (int lRound = 1; lRound <= 2; lRound++) {
			final Stress lStress = StressTest.sideStress(lGame, MsgType.MOTION_SIDE_RIGHT);
			assertNotNull(lStress);
			// A hit counts only when notifyHitByBall returns true, so the loop tries every 10 ms
			// until three have counted.
			for (int lHits = 0; lHits < 3; lGame.run(10)) {
				lHits += lStress.notifyHitByBall() ? 1 : 0;
			}
			// Waits up to 150 × 20 ms = 3 s for the slot to drop this stress.
			for (int i = 0; i < 150 && lGame.<Stress[]>get("mStress")[lStress.mIndex] == lStress; i++) {
				lGame.run(20);
			}
		}
		lGame.run(300);
		assertNull(StressTest.sideStress(lGame, MsgType.MOTION_SIDE_RIGHT));
		lGame.finish();
	}

	@Test
	public void infoToastsVersionAndReloadsTheAdBanner() {
		final RunningGame lGame = new RunningGame();
		final ViewGroup lContent = lGame.mActivity.findViewById(android.R.id.content);
		// The render view is child 0 of the content view and the banner is the last child.
		final View lBanner = lContent.getChildAt(lContent.getChildCount() - 1);
		assertTrue(lBanner instanceof AdView);
		lGame.tap(lGame.<ButtonSprite>get("mButtonInfo").getX(), 1875);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Stress Ball 123  v1.0\nCopyright (c) 2014 by Robin Hale"));
		// The old banner is hidden, and a new AdView is added after it as the last child.
		assertEquals(View.GONE, lBanner.getVisibility());
		final View lNewBanner = lContent.getChildAt(lContent.getChildCount() - 1);
		assertTrue(lNewBanner instanceof AdView && lNewBanner != lBanner && lNewBanner.getVisibility() == View.VISIBLE);
		lGame.finish();
	}

	/**
	 * Returns the index of the first top up-down stress among slots 0 to 79, or −1 when there is
	 * none.
	 */
	private static int firstTop(final RunningGame pGame) {
		final Stress[] lStresses = pGame.get("mStress");
		for (int i = 0; i < 80; i++) {
			if( lStresses[i] != null && lStresses[i].mMotionType == MsgType.MOTION_UPDOWN_TOP ) {
				return i;
			}
		}
		return -1;
	}
}
