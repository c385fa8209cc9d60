/*
 * Drives the app's activity chain under Robolectric: the launch intent's HangMu360, then
 * SplashScreen, then HangMu, each built from the intent the one before started. The sign-in,
 * billing and engine classes used here log what they are asked, so most checks look for those log
 * lines or the latest toast. launch, next and startGame reach a running game in that order, and
 * logged idles the main looper first so that posted work has run before the logs are read.
 */
package com.dormerex.hangmu2Loong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Each job, with the activities started as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	@Before
	public void playMedia() {
		// Every media source reports a 1000 ms length with no preparation delay, so the splash
		// sound and the test videos can prepare and complete on the fake clock.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private ActivityController<HangMu360> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dormerex.hangmu2Loong");
		// Fails at once if the manifest's launcher activity is not HangMu360.
		assertEquals(HangMu360.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HangMu360.class, intent).setup();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the earliest started intent not yet taken, so each call moves one step along the
		// chain; the class check catches a chain that went elsewhere.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private HangMu startGame() {
		SplashScreen splash = next(launch().get(), SplashScreen.class);
		// Three seconds passes SplashScreen's 2000 ms delay, so its Runnable has started HangMu.
		shadowMainLooper().idleFor(Duration.ofSeconds(3));
		return next(splash, HangMu.class);
	}

	private static boolean logged(String tag, String message) {
		shadowMainLooper().idle();
		// Messages must match whole, and logs from earlier in the same test also count.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
	}

	@Test
	public void signInIsCancelledAndHandsOffToSplash() {
		ActivityController<HangMu360> controller = launch();
		// Matrix answers every request as cancelled; the test expects that answer shown whole as a
		// toast, then HangMu360 finishing with SplashScreen started next.
		assertTrue(logged("Matrix", "init"));
		assertTrue(logged("Matrix", "execute function_code=257"));
		assertEquals("{\"errno\":-1,\"errmsg\":\"cancelled\"}", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
		next(controller.get(), SplashScreen.class);
		// Matrix.destroy must be reached through the activity's destruction.
		controller.destroy();
		assertTrue(logged("Matrix", "destroy"));
	}

	@Test
	public void splashPlaysSoundThenStartsGame() {
		SplashScreen splash = next(launch().get(), SplashScreen.class);
		assertTrue(splash.player.isPlaying());
		// One second in, the 2000 ms delay has not run, so nothing is started yet; two more
		// seconds pass it.
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowMainLooper().idleFor(Duration.ofSeconds(2));
		next(splash, HangMu.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gameShowsGlViewWithBillingAndMusic() {
		HangMu game = startGame();
		Object view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		// Reads the private size fields of GLSurfaceView's config chooser by reflection: 5-6-5
		// colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		for (String[] size : new String[][] {{"mRedSize", "5"}, {"mGreenSize", "6"}, {"mBlueSize", "5"},
				{"mAlphaSize", "0"}, {"mDepthSize", "16"}, {"mStencilSize", "8"}}) {
			assertEquals(size[0], size[1], ReflectionHelpers.getField(chooser, size[0]).toString());
		}
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(logged("GameInterface", "initializeApp com.dormerex.hangmu2Loong"));
		assertTrue(HangMu.getMusicEnabled());
	}

	@Test
	public void purchaseReportsPaidFailedAndCancelled() {
		startGame();
		// Result 1 counts as paid and 3 as cancelled; UNPAID has no code set, so billing answers 2
		// and the game reports fail-2 with a failure toast.
		GameInterface.setResultCode("PAID", 1);
		GameInterface.setResultCode("CANCELLED", 3);
		HangMu.PurchaseOrder("PAID");
		assertTrue(logged("hangmu", "nativePayFinish PAID"));
		assertEquals("购买道具：[PAID] 成功！", ShadowToast.getTextOfLatestToast());
		HangMu.PurchaseOrder("UNPAID");
		assertTrue(logged("hangmu", "nativePayFail fail-2"));
		assertEquals("购买道具：[UNPAID] 失败！", ShadowToast.getTextOfLatestToast());
		HangMu.PurchaseOrder("CANCELLED");
		assertTrue(logged("hangmu", "nativePayFail fail-3"));
		assertEquals("购买道具：[CANCELLED] 取消！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void queryFinishesOnlyForBoughtCode() {
		startGame();
		// Only BOUGHT has result 1, the value getActivateFlag requires, so only it may lead to
		// nativeQueryFinish.
		GameInterface.setResultCode("BOUGHT", 1);
		HangMu.QueryOrder("BOUGHT");
		HangMu.QueryOrder("NOT_BOUGHT");
		assertTrue(logged("hangmu", "nativeQueryFinish BOUGHT"));
		assertFalse(logged("hangmu", "nativeQueryFinish NOT_BOUGHT"));
	}

	@Test
	public void analyticsEventAndMoreGames() {
		startGame();
		// The game is expected to send BUYFULL as event Buy1 and LEVEL as Buy2.
		HangMu.YouMengTj("BUYFULL");
		assertTrue(logged("HangMu", "fyp show doMyEvent:Buy1"));
		HangMu.YouMengTj("LEVEL");
		assertTrue(logged("HangMu", "fyp show doMyEvent:Buy2"));
		HangMu.showMoreGame();
		assertTrue(logged("GameInterface", "viewMoreGames"));
	}

	/**
	 * Idles first so that any posted work showing the exit dialog has run, then again so that the
	 * button's handler has run.
	 */
	private static void answerExit(int button) {
		shadowMainLooper().idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowMainLooper().idle();
	}

	@Test
	public void exitConfirmedFinishesAndCancelledToasts() {
		HangMu game = startGame();
		// Back is consumed and opens the exit dialog. Cancel only toasts and leaves the game
		// running; showExitGame then opens the dialog again and Exit finishes the game.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		answerExit(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("onCancelExit", ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
		assertTrue(HangMu.showExitGame());
		answerExit(DialogInterface.BUTTON_POSITIVE);
		assertTrue(logged("hangmu", "nativeExitCocos2d"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void videoPlaysOverGameAndIsRemovedWhenDone() {
		HangMu game = startGame();
		HangMu.playVideo("clip.mp4");
		// Idling lets the game add the video view to its group.
		shadowMainLooper().idle();
		VideoView video = game.videoView;
		assertSame(game.group, video.getParent());
		// Each registered surface callback is called by hand so that the player is prepared and
		// started.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(video.getHolder());
		}
		// Two seconds covers the 1000 ms clip, after which the game clears videoView and detaches
		// it from its parent.
		shadowMainLooper().idleFor(Duration.ofSeconds(2));
		assertNull(game.videoView);
		assertNull(video.getParent());
	}

	@Test
	public void missingVideoLeavesViewWithoutVideo() {
		HangMu game = startGame();
		// With no such asset the view stays in the group and nothing removes it.
		HangMu.playVideo("missing.mp4");
		shadowMainLooper().idleFor(Duration.ofSeconds(2));
		assertSame(game.group, game.videoView.getParent());
	}
}
