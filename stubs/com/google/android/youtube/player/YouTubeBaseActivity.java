package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android player API's base activity (the API is not served): a plain
 * Activity.
 */
public class YouTubeBaseActivity extends Activity {
}
