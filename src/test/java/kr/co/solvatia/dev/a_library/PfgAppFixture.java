/*
 * Starts one app per test: start launches a local ad server with the given ad table and passes its
 * address through the pfg.server.url system property. It then builds a Robolectric activity,
 * grants READ_PHONE_STATE and inits PFG_Lib for app code APP7, with a popup listener that writes
 * each callback into heard. start returns only after the server has logged exactly one APP_EXEC,
 * and stopServer shuts the server down after each test.
 */
package kr.co.solvatia.dev.a_library;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import adserver.PfgAdServer;

/** An app that has started the PFG SDK against the ad-server stand-in, with Android's part played. */
public abstract class PfgAppFixture {
	/**
	 * Three ad types with one ad each; tests look for these adcodes (FA01, PE01, BN01) in what the
	 * server receives.
	 */
	public static final String ADS = "{\"FLOATING_AD\": [{\"adcode\": \"FA01\", \"adname_kr\": \"one\", \"turl\": \"http://ads.example/1\"}],"
			+ " \"POPUP_END\": [{\"adcode\": \"PE01\", \"adname_kr\": \"pop\", \"turl\": \"http://ads.example/p\"}],"
			+ " \"BANNER\": [{\"adcode\": \"BN01\", \"adname_kr\": \"bn\", \"turl\": \"http://ads.example/b\"}]}";

	protected PfgAdServer server;
	protected ActivityController<Activity> screen;
	protected Activity activity;
	protected AndroidHost host;
	protected PFG_Lib lib;
	/**
	 * Callback names in the order they arrive, failures with their reason, so a test can compare
	 * heard.toString() with, say, "[onFailure(2)]".
	 */
	protected final List<String> heard = new ArrayList<>();

	protected void start(String ads) throws Exception {
		server = new PfgAdServer(ads);
		// The server takes a free port when it is built, so its address exists only from here on.
		System.setProperty("pfg.server.url", server.url());
		screen = Robolectric.buildActivity(Activity.class).setup();
		activity = screen.get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		host = new AndroidHost(activity.getApplication());
		lib = new PFG_Lib(activity);
		lib.setPopupListener(new PFG_Listener() {
			public void onLoad() { heard.add("onLoad"); }
			public void onShow() { heard.add("onShow"); }
			public void onClose() { heard.add("onClose"); }
			public void onFailure(int reason) { heard.add("onFailure(" + reason + ")"); }
		});
		lib.init("APP7", activity);
		// The result of await is asserted, so a startup that never logs APP_EXEC fails inside
		// start rather than later.
		assertTrue(host.await(() -> count("APP_EXEC") == 1));
	}

	@After
	public void stopServer() {
		// Null when start never ran; only the last server started is stopped here.
		if (server != null) server.stop();
	}

	/**
	 * Counts requests, not occurrences: a request that holds text twice adds one.
	 */
	protected int count(String text) {
		int n = 0;
		for (String request : server.received()) {
			if (request.contains(text)) n++;
		}
		return n;
	}
}
