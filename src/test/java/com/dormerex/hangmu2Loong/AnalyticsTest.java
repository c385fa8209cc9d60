/*
 * Starts HangMu under Robolectric and reads the shared preferences file that the analytics library
 * writes, expecting a session id after setup and a session end time once the activity is paused.
 */
package com.dormerex.hangmu2Loong;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The game's sessions in analytics, in a process of their own. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	/** Analytics records sessions on its own thread. */
	private static boolean eventually(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 50 times, 100 ms apart, about five seconds in all, and tests the condition
		// once more after the loop so that the last sleep is not wasted.
		for (int wait = 0; wait < 50 && !condition.getAsBoolean(); wait++) {
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}

	@Test
	public void gameStartsAndEndsAnalyticsSession() throws InterruptedException {
		ActivityController<HangMu> game = Robolectric.buildActivity(HangMu.class).setup();
		SharedPreferences session = game.get().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
		assertTrue(eventually(() -> session.contains("session_id")));
		game.pause();
		// A missing end time reads as 0, so this passes only after one has been written.
		assertTrue(eventually(() -> session.getLong("session_end_time", 0) > 0));
	}
}
