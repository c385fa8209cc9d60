/*
 * Plays one asset video on this view's surface. setVideo builds the player, surfaceCreated
 * attaches the surface, prepares and starts it, and onCompletion releases it and calls the
 * listener. onCompletion runs both at the end of playback and when prepare fails, so the listener
 * hears of either outcome.
 */
package com.dormerex.hangmu2Loong;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video on its surface once the surface exists, then releases the player and tells the
 * listener that it has finished.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {
	public interface OnFinishListener {
		void onVideoFinish();
	}

	private MediaPlayer player;
	private OnFinishListener finishListener;

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		finishListener = listener;
	}

	/**
	 * Must run before the surface is created, or surfaceCreated finds no player and nothing plays;
	 * the descriptor is closed once the player holds its data source.
	 */
	public void setVideo(AssetFileDescriptor afd) throws IOException {
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		afd.close();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// With no video set, or after one has finished and player was cleared, the surface stays
		// empty and the listener is not called.
		if (player == null) {
			return;
		}
		player.setDisplay(holder);
		try {
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed prepare is handled as a finished video so the player is still released and
			// the listener still learns of it.
			onCompletion(player);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void onCompletion(MediaPlayer mp) {
		mp.release();
		player = null;
		if (finishListener != null) {
			finishListener.onVideoFinish();
		}
	}
}
