package kr.co.solvatia.dev.a_library;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.PfgAdServer;
import kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.FloatingADDrawerService;

/** An app starts the PFG SDK against the ad-server stand-in and uses its floating drawer. */
@RunWith(RobolectricTestRunner.class)
public class PfgExample {
	@Test
	public void run() throws Exception {
		PfgAdServer server = new PfgAdServer(new String(Files.readAllBytes(Paths.get("stubs/adserver/ads.json")), StandardCharsets.UTF_8));
		System.setProperty("pfg.server.url", server.url());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		AndroidHost android = new AndroidHost(activity.getApplication());

		PFG_Lib lib = new PFG_Lib(activity);
		lib.setPopupListener(new PFG_Listener() {
			public void onLoad() { System.out.println("app heard onLoad"); }
			public void onShow() { System.out.println("app heard onShow"); }
			public void onClose() { System.out.println("app heard onClose"); }
			public void onFailure(int reason) { System.out.println("app heard onFailure(" + reason + ")"); }
		});
		System.out.println("== init");
		lib.init("NYANGYI", activity);
		android.await(() -> server.received().size() >= 3);

		System.out.println("== floating drawer at (20, 100) dp");
		lib.setFBInitPosition(20, 100);
		lib.startFloatingADUI(PFG_Lib.FLOATING_AD_DRAWER_MODEL);
		android.await(() -> server.received().toString().contains("/floating_ad_received"));
		View drawer = android.windows().get(android.windows().size() - 1);
		System.out.println("drawer shown: " + (drawer.getVisibility() == View.VISIBLE));
		lib.hideFloatingBtnUI();
		android.run();
		System.out.println("after hideFloatingBtnUI, shown: " + (drawer.getVisibility() == View.VISIBLE));
		lib.showFloatingBtnUI();
		android.run();
		System.out.println("after showFloatingBtnUI, shown: " + (drawer.getVisibility() == View.VISIBLE));

		System.out.println("== terminate");
		lib.terminate();
		android.await(() -> server.received().toString().contains("APP_EXIT"));
		System.out.println("drawer service running: " + (android.service(FloatingADDrawerService.class) != null));
		server.stop();
	}
}
