/*
 * Drives the plug-in as a game would. The SDK calls come from a separate thread, and then the main
 * looper is idled so the posted calls run. After that the ad list is closed and the prepared
 * interstitial is shown, while GameNativeSide prints each result as it arrives.
 */
package com.tnkfactory.ad.cocos2dx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tnkfactory.ad.TnkSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A game calls each entry of the plug-in from its own thread; the native side prints what reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNativeSide.class, instrumentedPackages = "com.tnkfactory.ad.cocos2dx")
public class TnkPluginExample {
	@Test
	public void run() throws Exception {
		// Set before the game thread starts, because posted calls use the activity that is current
		// when they run.
		TnkAdCocos2dxPlugin.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
		Thread game = new Thread(() -> {
			TnkAdCocos2dxPlugin.setUserName("neko");
			TnkAdCocos2dxPlugin.applicationStarted();
			TnkAdCocos2dxPlugin.actionCompleted();
			TnkAdCocos2dxPlugin.actionCompleted("stage1_clear");
			TnkAdCocos2dxPlugin.buyCompleted("fish");
			TnkAdCocos2dxPlugin.popupAdList("Free Points", 1);
			TnkAdCocos2dxPlugin.prepareInterstitialAd("stage_end", 2);
			TnkAdCocos2dxPlugin.queryPoint(3);
			TnkAdCocos2dxPlugin.purchaseItem(100, "fish", 4);
			TnkAdCocos2dxPlugin.queryPublishState(5);
		});
		game.start();
		game.join();
		// Calls made off the main thread only run once the main looper is idled, as the plug-in
		// test shows.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("the user closes the ad list");
		// Closes the list popped with handle 1, so the native side gets an id 1 message for that
		// handle.
		TnkSession.close(0);
		TnkAdCocos2dxPlugin.showInterstitialAd("stage_end");
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("interstitial visible: " + TnkAdCocos2dxPlugin.isInterstitialAdVisible());
		System.out.println("the SDK was called: " + TnkSession.calls);
	}
}
