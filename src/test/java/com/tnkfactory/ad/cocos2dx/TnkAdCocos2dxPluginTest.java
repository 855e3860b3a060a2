/*
 * Checks the Cocos2d-x plug-in against the TnkSession recorder and the GameNativeSide shadow.
 * Session calls reach the SDK with the current activity, and calls from another thread wait for
 * the main looper. Ad list, interstitial and point calls report to the native side under the
 * handle the caller gave. Both recorders are static, so setUp clears them and resets the session
 * before each test.
 */
package com.tnkfactory.ad.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Arrays;

import com.tnkfactory.ad.TnkSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNativeSide.class, instrumentedPackages = "com.tnkfactory.ad.cocos2dx")
public class TnkAdCocos2dxPluginTest {
	Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		TnkAdCocos2dxPlugin.setCurrentActivity(activity);
		GameNativeSide.messages.clear();
		TnkSession.calls.clear();
		// Drops session state an earlier test may have left: a shown list and its points.
		TnkSession.close(0);
		TnkSession.setPoints(0);
	}

	/**
	 * Compares the whole list in order, then clears it so the next check sees only new messages.
	 */
	void assertMessages(String... expected) {
		assertEquals(Arrays.asList(expected), GameNativeSide.messages);
		GameNativeSide.messages.clear();
	}

	@Test
	public void sessionCallsReachTheSdk() {
		TnkAdCocos2dxPlugin.setUserName("neko");
		TnkAdCocos2dxPlugin.applicationStarted();
		TnkAdCocos2dxPlugin.actionCompleted();
		TnkAdCocos2dxPlugin.actionCompleted("stage1");
		TnkAdCocos2dxPlugin.buyCompleted("fish");
		assertEquals(Arrays.asList("setUserName(neko)", "applicationStarted()", "actionCompleted()",
				"actionCompleted(stage1)", "buyCompleted(fish)"), TnkSession.calls);
		assertSame(activity, TnkSession.context);
	}

	@Test
	public void aCallPostedFromTheGameThreadRunsWithTheActivityCurrentThen() throws Exception {
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		Thread game = new Thread(TnkAdCocos2dxPlugin::applicationStarted);
		game.start();
		game.join();
		// The call from the game thread was posted, not run, so nothing has reached the SDK yet.
		assertTrue(TnkSession.calls.isEmpty());
		// Changing the activity before the looper runs shows that the posted call uses the
		// activity current when it runs.
		TnkAdCocos2dxPlugin.setCurrentActivity(next);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("applicationStarted()"), TnkSession.calls);
		assertSame(next, TnkSession.context);
	}

	@Test
	public void listEventsReachTheNativeSideWithTheirHandle() {
		TnkAdCocos2dxPlugin.showAdList();
		TnkAdCocos2dxPlugin.showAdList("Free");
		TnkAdCocos2dxPlugin.popupAdList();
		TnkAdCocos2dxPlugin.popupAdList("Free");
		TnkAdCocos2dxPlugin.popupMoreApps();
		TnkAdCocos2dxPlugin.popupMoreApps("More");
		assertEquals(Arrays.asList("showAdList(null)", "showAdList(Free)", "popupAdList(null)", "popupAdList(Free)",
				"showMoreApps(null)", "showMoreApps(More)"), TnkSession.calls);
		// Calls without a handle send nothing to the native side.
		assertMessages();
		TnkSession.close(0);

		TnkAdCocos2dxPlugin.popupAdList("Free", 5);
		// With handle 5, a popped list sends id 3 and then id 4, both with an empty result.
		assertMessages("3,5,", "4,5,");
		TnkAdCocos2dxPlugin.popupMoreApps("More", 6);
		// A second list while one is showing fails at once with id 2 and FAIL_AD_SHOWING.
		assertMessages("2,6," + TnkSession.FAIL_AD_SHOWING);
		TnkSession.close(2);
		// Closing reports id 1 to the showing list's handle, with the close argument 2 as result.
		assertMessages("1,5,2");
		TnkAdCocos2dxPlugin.popupMoreApps("More", 6);
		assertMessages("3,6,", "4,6,");
	}

	@Test
	public void preparedInterstitialShowsUntilClosed() {
		TnkAdCocos2dxPlugin.prepareInterstitialAd("stage_end", 7);
		assertMessages("3,7,");
		assertFalse(TnkAdCocos2dxPlugin.isInterstitialAdVisible());
		TnkAdCocos2dxPlugin.showInterstitialAd("stage_end");
		assertMessages("4,7,");
		assertTrue(TnkAdCocos2dxPlugin.isInterstitialAdVisible());
		TnkSession.close(1);
		assertMessages("1,7,1");
		assertFalse(TnkAdCocos2dxPlugin.isInterstitialAdVisible());

		TnkAdCocos2dxPlugin.prepareInterstitialAd("pause");
		TnkAdCocos2dxPlugin.showInterstitialAd();
		assertTrue(TnkAdCocos2dxPlugin.isInterstitialAdVisible());
		assertMessages();
	}

	@Test
	public void pointQueriesAnswerWithTheCallersHandle() {
		TnkAdCocos2dxPlugin.queryPoint(7);
		TnkAdCocos2dxPlugin.purchaseItem(100, "fish", 8);
		// With no points, the query answers 0, and a purchase of 100 answers balance 0 and -1.
		assertMessages("11,7,0", "12,8,0,-1");

		TnkSession.setPoints(500);
		TnkAdCocos2dxPlugin.purchaseItem(200, "fish", 8);
		String bought = GameNativeSide.messages.remove(0);
		// 500 - 200 leaves 300; the last field is a positive number whose value the test does not
		// fix.
		assertTrue(bought, bought.matches("12,8,300,[1-9][0-9]*"));
		TnkAdCocos2dxPlugin.queryPoint(7);
		TnkAdCocos2dxPlugin.queryPublishState(9);
		assertMessages("11,7,300", "13,9,0");
	}
}
