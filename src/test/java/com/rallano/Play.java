package com.rallano;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs MainActivity in its host, Robolectric, on a 1080x1920 screen for play.seconds seconds (default 10).
 * Run by: mvn -q test -Dtest=Play [-Dplay.seconds=N]
 * It does the host's part only: the main looper and the simulated clock follow real time, the game's log and each toast are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Play {
	@Test
	public void play() throws InterruptedException {
		ShadowLog.stream = System.out;
		// Whole seconds; a value that is not a number throws NumberFormatException.
		final long lPlayMillis = Long.parseLong(System.getProperty("play.seconds", "10")) * 1000;
		final ActivityController<MainActivity> lController = Robolectric.buildActivity(MainActivity.class).setup();
		int lToastCount = 0;
		final long lStartMillis = System.currentTimeMillis();
		long lLastMillis = lStartMillis;
		while( lLastMillis - lStartMillis < lPlayMillis ) {
			// Each turn idles the main looper by the real time that passed, so the game's clock
			// keeps pace with the wall clock.
			Thread.sleep(10);
			final long lNowMillis = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lNowMillis - lLastMillis));
			lLastMillis = lNowMillis;
			// Only the latest toast is printed, so two shown in one turn print just the last.
			if( ShadowToast.shownToastCount() > lToastCount ) {
				lToastCount = ShadowToast.shownToastCount();
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
		// Paused, stopped and destroyed in that order, as an activity is left.
		lController.pause().stop().destroy();
	}
}
