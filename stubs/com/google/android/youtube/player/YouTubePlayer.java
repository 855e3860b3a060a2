/*
 * Has far fewer members than the API's YouTubePlayer, which also plays, pauses, seeks and reports
 * events.
 */
package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android player API's player (the API is not served): only the members
 * that the video popup calls.
 */
public interface YouTubePlayer {
	enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

	void setPlayerStyle(PlayerStyle style);

	void loadVideo(String videoId);

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
	}
}
