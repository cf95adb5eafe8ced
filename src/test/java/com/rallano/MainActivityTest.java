/*
 * Checks the scene built at start. It expects the "Level 1" toast, four buttons, an ads-panel text
 * and a score text, and at least one top up-down stress near the top and one bottom up-down stress
 * near the bottom. The first ball should be at 540, 960 and the second ball slot should be empty.
 */
package com.rallano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {
	@Test
	public void startBuildsLevelOne() {
		final RunningGame lGame = new RunningGame();
		assertTrue(ShadowToast.showedToast("Level 1"));
		final Scene lScene = lGame.get("mScene");
		int lButtons = 0, lTop = 0, lBottom = 0;
		boolean lAdsPanel = false, lScore = false;
		// Only the scene's direct children are inspected.
		for (int i = 0; i < lScene.getChildCount(); i++) {
			final Entity lChild = lScene.getChildByIndex(i);
			if( lChild instanceof ButtonSprite ) {
				lButtons++;
			} else if( lChild instanceof Text ) {
				// The dots are escaped so that they match literally; |= keeps the flag set once
				// any text matches.
				lAdsPanel |= ((Text) lChild).getText().toString().matches("Ads panel - Stress Ball 123 v1\\.0");
				lScore |= ((Text) lChild).getText().toString().startsWith("Score: ");
			} else if( lChild instanceof Stress ) {
				// Scene y runs upward, so above 1700 is near the top and below 400 is near the
				// bottom.
				lTop += ((Stress) lChild).mMotionType == MsgType.MOTION_UPDOWN_TOP && lChild.getY() > 1700 ? 1 : 0;
				lBottom += ((Stress) lChild).mMotionType == MsgType.MOTION_UPDOWN_BOTTOM && lChild.getY() < 400 ? 1 : 0;
			}
		}
		assertEquals(4, lButtons);
		assertTrue(lAdsPanel && lScore);
		assertTrue(lTop > 0 && lBottom > 0);
		final Ball[] lBalls = lGame.get("mBall");
		assertEquals(540, lBalls[0].getX(), 0.01);
		assertEquals(960, lBalls[0].getY(), 0.01);
		assertEquals(null, lBalls[1]);
		lGame.finish();
	}
}
