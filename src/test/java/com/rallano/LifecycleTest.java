/*
 * Checks pause, resume and destroy. While paused, the seconds in the score text stop. After
 * resume, the score text counts the time played less a one-second resume delay. Reflection gathers
 * every Thread field of MainActivity and the engine's update thread, nine threads in all. After an
 * explode is started by shrinking the ball, finishing the activity should leave none of those
 * threads alive and every mExplode slot null.
 */
package com.rallano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LifecycleTest {
	@Test
	public void pauseHoldsTheClockResumeLeavesThePauseOutAndDestroyEndsEveryThread() throws ReflectiveOperationException {
		final RunningGame lGame = new RunningGame();
		final Text lScore = lGame.get("mTextScore");
		lGame.run(2100);
		// The constructor's 400 ms plus 2100 ms makes 2.5 s, shown as whole seconds: 2sec.
		assertEquals("Score: 0/2sec", lScore.getText().toString());
		lGame.mController.pause();
		lGame.run(100);
		final String lPaused = lScore.getText().toString();
		// Three more seconds pass, yet the text should read as it did when paused.
		lGame.run(3000);
		assertEquals(lPaused, lScore.getText().toString());
		// Resumed: 2.5 s played, less the one second of resume delay
		lGame.mController.resume();
		lGame.run(300);
		assertEquals("Score: 0/1sec", lScore.getText().toString());

		final List<Thread> lThreads = new ArrayList<Thread>();
		// Only fields whose declared type is exactly Thread are collected.
		for (Field lField : MainActivity.class.getDeclaredFields()) {
			if( lField.getType() == Thread.class ) {
				lThreads.add(lGame.<Thread>get(lField.getName()));
			}
		}
		// The engine and its update thread are private library fields, so they too are read by
		// reflection.
		final Field lEngine = SimpleBaseGameActivity.class.getDeclaredField("mEngine");
		final Field lUpdateThread = Engine.class.getDeclaredField("mUpdateThread");
		lEngine.setAccessible(true);
		lUpdateThread.setAccessible(true);
		lThreads.add((Thread) lUpdateThread.get(lEngine.get(lGame.mActivity)));
		assertEquals(9, lThreads.size());
		// An explode under way when the player leaves
		final Ball lBall = lGame.<Ball[]>get("mBall")[0];
		// Twelve reductions, as in BallTest, are enough to set off the explode.
		for (int i = 0; i < 12; i++) {
			lBall.reduceBallSize();
		}
		lGame.run(200);
		assertTrue(BallTest.explodeAt(lGame, lBall.getX(), lBall.getY()));
		// finish pauses, stops and destroys the activity in that order; each thread is then
		// checked under its own name.
		lGame.finish();
		for (Thread lThread : lThreads) {
			assertFalse(lThread.getName(), lThread.isAlive());
		}
		for (Explode lExplode : lGame.<Explode[]>get("mExplode")) {
			assertNull(lExplode);
		}
	}
}
