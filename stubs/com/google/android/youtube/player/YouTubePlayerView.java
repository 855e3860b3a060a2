package com.google.android.youtube.player;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the YouTube Android player API's view (the API is not served). initialize hands the
 * listener a plain player that keeps what it was told, or the failure of the device's player
 * service, which is SUCCESS unless a test sets it.
 */
public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
	/** State of the device's player service. */
	public static YouTubeInitializationResult serviceState = YouTubeInitializationResult.SUCCESS;

	/** The player handed out by the last successful initialize, or null. */
	public Player player;

	public YouTubePlayerView(Context context) {
		super(context);
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		// Answers at once inside initialize, unlike the API's view, which calls the listener
		// later, once the device's player service has answered.
		if (serviceState != YouTubeInitializationResult.SUCCESS) {
			listener.onInitializationFailure(this, serviceState);
			return;
		}
		player = new Player();
		listener.onInitializationSuccess(this, player, false);
	}

	/** A player that keeps its style and the video it loaded. */
	public static final class Player implements YouTubePlayer {
		public PlayerStyle style = PlayerStyle.DEFAULT;
		public String videoId;

		@Override
		public void setPlayerStyle(PlayerStyle style) {
			this.style = style;
		}

		@Override
		public void loadVideo(String videoId) {
			this.videoId = videoId;
		}
	}
}
