/*
 * Base activity for YouTube player screens that handles initialization failure. A user-recoverable
 * error shows the library's error dialog with request code 1. When a result with that code comes
 * back, initialization is retried on the provider the subclass supplies. Other errors show a long
 * toast.
 */
package kr.co.solvatia.dev.a_library.AD_Views.popup;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener
{
    protected abstract YouTubePlayer.Provider getPlayerProvider();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result code triggers the retry; only the request code is checked.
        if (requestCode == 1) {
            // Retry initialization if user performed a recovery action
            getPlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason)
    {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = "errorMessage";
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
