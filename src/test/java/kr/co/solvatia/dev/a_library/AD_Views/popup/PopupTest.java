/*
 * Covers two PFG popups: the image popup opened by the ACTION_SHOW_POPUP broadcast, and
 * VPopupActivity with a YouTubePlayerView whose setup result is steered through its static
 * serviceState. Each test starts from start(ADS), and activities are built by hand from recorded
 * intents. Views are reached by child index from the content root, and reports are checked by
 * counting the requests the server recorded.
 */
package kr.co.solvatia.dev.a_library.AD_Views.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adserver.PfgAdServer;
import kr.co.solvatia.dev.a_library.PfgAppFixture;

@RunWith(RobolectricTestRunner.class)
public class PopupTest extends PfgAppFixture {

	@Before
	public void startApp() throws Exception {
		start(ADS);
	}

	/**
	 * serviceState is static, so each test puts SUCCESS back for the next one.
	 */
	@After
	public void serviceBack() {
		YouTubePlayerView.serviceState = YouTubeInitializationResult.SUCCESS;
	}

	/**
	 * Starts at the content view's first child and follows the child indexes; for example, (1, 0)
	 * is the close button in the bar at index 1.
	 */
	static View child(Activity activity, int... path) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i : path) view = ((ViewGroup) view).getChildAt(i);
		return view;
	}

	Intent nextView() {
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		return started;
	}

	@Test
	public void broadcastOpensThePopupThatShowsReportsLinksAndCloses() throws Exception {
		activity.sendBroadcast(new Intent("PFG_Lib_Definitions.ACTION_SHOW_POPUP"));
		// host.run delivers what the broadcast set off, after which the popup's start is recorded.
		host.run();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(PopupActivity.class.getName(), opened.getComponent().getClassName());
		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, opened).setup().get();

		assertTrue(host.await(() -> count("/adviewok {") == 1));
		assertEquals(1, count("\"adcode\":\"PE01\",\"synckey\":\"SK1\""));
		assertTrue(heard.contains("onLoad"));
		ImageView image = (ImageView) child(popup, 0);
		assertEquals(PfgAdServer.colorOf("PE01"), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(3, 3) & 0xFFFFFF);

		image.performClick();
		assertTrue(nextView().getDataString().startsWith("http://ads.example/p?Q=PE01&I="));

		// The close bar has been laid out with a real height.
		assertTrue(child(popup, 1).getHeight() > 0);
		child(popup, 1, 0).performClick();
		// Close sends a POPUP_CLOSE log, tells the listener and finishes the activity.
		assertTrue(host.await(() -> count("\"logtype\":\"POPUP_CLOSE\",\"adcode\":\"PE01\",\"adtype\":\"POPUP_END\"") == 1));
		assertTrue(heard.contains("onClose"));
		assertTrue(popup.isFinishing());
		// Closing also unbinds the popup's service connection.
		assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().get(0) instanceof PopupServiceConnection);
	}

	@Test
	public void videoPopupPlaysRequestsLinksAndCloses() {
		VPopupActivity video = Robolectric.buildActivity(VPopupActivity.class).setup().get();
		YouTubePlayerView view = (YouTubePlayerView) child(video, 0);
		assertSame(video, view.getContext());
		assertTrue(child(video, 1).getHeight() > 0);
		// The player is set up in chromeless style with the ad's video id.
		assertEquals(YouTubePlayer.PlayerStyle.CHROMELESS, view.player.style);
		assertEquals("FaxGWhzjRaA", view.player.videoId);
		// The ad code arrives from the server in the background, so the test waits for it.
		assertTrue(host.await(() -> "PE01".equals(video.adCode)));

		// Clicking the video opens the ad link, finishes the activity and also logs a close.
		view.performClick();
		assertTrue(nextView().getDataString().startsWith("http://ads.example/p?Q=PE01&I="));
		assertTrue(video.isFinishing());
		assertTrue(host.await(() -> count("\"logtype\":\"POPUP_CLOSE\",\"adcode\":\"PE01\"") == 1));

		VPopupActivity closed = Robolectric.buildActivity(VPopupActivity.class).setup().get();
		// A second popup closed with its button logs a second POPUP_CLOSE.
		child(closed, 1, 0).performClick();
		assertTrue(closed.isFinishing());
		assertTrue(host.await(() -> count("\"logtype\":\"POPUP_CLOSE\"") == 2));
	}

	@Test
	public void failedPlayerStartShowsRecoveryOrToastAndRetries() {
		// SERVICE_MISSING makes the view show a recovery dialog and leaves player null.
		YouTubePlayerView.serviceState = YouTubeInitializationResult.SERVICE_MISSING;
		VPopupActivity video = Robolectric.buildActivity(VPopupActivity.class).setup().get();
		YouTubePlayerView view = (YouTubePlayerView) child(video, 0);
		Dialog recovery = ShadowDialog.getLatestDialog();
		assertTrue(recovery.isShowing());
		assertNull(view.player);

		YouTubePlayerView.serviceState = YouTubeInitializationResult.SUCCESS;
		// Only request code 1 retries initialisation; code 2 is ignored.
		video.onActivityResult(2, Activity.RESULT_OK, null);
		assertNull(view.player);
		video.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals("FaxGWhzjRaA", view.player.videoId);

		YouTubePlayerView.serviceState = YouTubeInitializationResult.NETWORK_ERROR;
		// NETWORK_ERROR shows no new dialog, only a toast with the text errorMessage.
		Robolectric.buildActivity(VPopupActivity.class).setup();
		assertEquals(recovery, ShadowDialog.getLatestDialog());
		assertEquals("errorMessage", ShadowToast.getTextOfLatestToast());
	}
}
