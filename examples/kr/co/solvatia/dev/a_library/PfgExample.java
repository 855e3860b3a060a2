package kr.co.solvatia.dev.a_library;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.PfgAdServer;
import kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.FloatingADDrawerService;
import kr.co.solvatia.dev.a_library.AD_Views.popup.PopupActivity;

/** An app starts the PFG SDK against the ad-server stand-in, uses its floating drawer and its popup. */
@RunWith(RobolectricTestRunner.class)
public class PfgExample {
	@Test
	public void run() throws Exception {
		PfgAdServer server = new PfgAdServer(new String(Files.readAllBytes(Paths.get("stubs/adserver/ads.json")), StandardCharsets.UTF_8));
		System.setProperty("pfg.server.url", server.url());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		AndroidHost host = new AndroidHost(activity.getApplication());

		PFG_Lib lib = new PFG_Lib(activity);
		lib.setPopupListener(new PFG_Listener() {
			public void onLoad() { System.out.println("app heard onLoad"); }
			public void onShow() { System.out.println("app heard onShow"); }
			public void onClose() { System.out.println("app heard onClose"); }
			public void onFailure(int reason) { System.out.println("app heard onFailure(" + reason + ")"); }
		});
		System.out.println("== init");
		lib.init("NYANGYI", activity);
		host.await(() -> server.received().size() >= 3);

		System.out.println("== floating drawer at (20, 100) dp");
		lib.setFBInitPosition(20, 100);
		lib.startFloatingADUI(PFG_Lib.FLOATING_AD_DRAWER_MODEL);
		host.await(() -> server.received().toString().contains("/floating_ad_received"));
		View drawer = host.windows().get(host.windows().size() - 1);
		System.out.println("drawer shown: " + (drawer.getVisibility() == View.VISIBLE));
		lib.hideFloatingBtnUI();
		host.run();
		System.out.println("after hideFloatingBtnUI, shown: " + (drawer.getVisibility() == View.VISIBLE));
		lib.showFloatingBtnUI();
		host.run();
		System.out.println("after showFloatingBtnUI, shown: " + (drawer.getVisibility() == View.VISIBLE));

		System.out.println("== popup: the app broadcasts ACTION_SHOW_POPUP");
		activity.sendBroadcast(new Intent("PFG_Lib_Definitions.ACTION_SHOW_POPUP"));
		host.run();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		System.out.println("started " + opened.getComponent().getShortClassName());
		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, opened).setup().get();
		host.await(() -> server.received().toString().contains("/adviewok "));
		ViewGroup layout = (ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) ((ImageView) layout.getChildAt(0)).getDrawable()).getBitmap();
		System.out.printf("popup shows a %dx%d image of colour #%06X (PE01's is #%06X)%n", shown.getWidth(), shown.getHeight(),
				shown.getPixel(0, 0) & 0xFFFFFF, PfgAdServer.colorOf("PE01"));
		System.out.println("tap the image");
		layout.getChildAt(0).performClick();
		System.out.println("started VIEW " + shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
		System.out.println("tap close");
		((ViewGroup) layout.getChildAt(1)).getChildAt(0).performClick();
		host.await(() -> server.received().toString().contains("POPUP_CLOSE"));
		System.out.println("popup finishing: " + popup.isFinishing());

		System.out.println("== terminate");
		lib.terminate();
		host.await(() -> server.received().toString().contains("APP_EXIT"));
		System.out.println("drawer service running: " + (host.service(FloatingADDrawerService.class) != null));
		server.stop();
	}
}
