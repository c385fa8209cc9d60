package com.dormerex.hangmu2Loong;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shows the logo and plays the opening sound, then after a short wait starts the activity named by
 * g_class_name and closes.
 */
public class SplashScreen extends Activity {
	private static final int SPLASH_TIME = 2000;

	MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		// create returns null when the sound can't be played; the splash goes on without it.
		player = MediaPlayer.create(this, R.raw.opening_sound);
		if (player != null) {
			player.start();
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent().setClassName(SplashScreen.this, getString(R.string.g_class_name)));
				finish();
			}
		}, SPLASH_TIME);
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
