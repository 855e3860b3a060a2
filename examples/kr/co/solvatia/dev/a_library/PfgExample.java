/*
 * Walks an app through the PFG SDK from start to finish. A PfgAdServer is loaded from
 * stubs/adserver/ads.json and its URL is passed through the pfg.server.url property. Then init,
 * the floating drawer, the single button, the popup and terminate run in turn. After each step
 * AndroidHost delivers service starts and waits for the server to record the expected request.
 * Views are reached through the window list and child indexes, so the layout order of those views
 * matters.
 */
package kr.co.solvatia.dev.a_library;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.PfgAdServer;
import kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.DrawerView;
import kr.co.solvatia.dev.a_library.AD_Views.popup.PopupActivity;

/** An app starts the PFG SDK against the ad-server stand-in and uses its floating drawer, single button and popup. */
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
		// Init is taken as done once the server has recorded at least three requests.
		host.await(() -> server.received().size() >= 3);

		System.out.println("== floating drawer at (20, 100) dp");
		// Positions are in dp; FloatingButtonTest shows they become pixels scaled by the screen
		// density.
		lib.setFBInitPosition(20, 100);
		lib.startFloatingADUI(PFG_Lib.FLOATING_AD_DRAWER_MODEL);
		host.await(() -> server.received().toString().contains("/floating_ad_received"));
		// The window added last is the drawer.
		DrawerView drawer = (DrawerView) host.windows().get(host.windows().size() - 1);
		ViewGroup row = (ViewGroup) drawer.getChildAt(0);
		System.out.println("drawer shown: " + (drawer.getVisibility() == View.VISIBLE) + ", icon " + colour(((ImageView) row.getChildAt(0)).getDrawable()));
		System.out.println("click the button");
		row.getChildAt(0).performClick();
		System.out.println("open: " + drawer.isOpen() + ", tiles " + drawer.getCampaignCodes());
		System.out.println("swipe the tiles to the left");
		View tiles = row.getChildAt(1);
		// A left swipe from x 300 to 50 turns to the next page of tiles, as the drawer tests
		// check.
		tiles.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 20, 0));
		tiles.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 175, 20, 0));
		tiles.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 20, 0));
		System.out.println("tiles " + drawer.getCampaignCodes());
		// Waits for a request naming FA04, the tile on the page just shown.
		host.await(() -> server.received().toString().contains("FA04"));
		lib.hideFloatingBtnUI();
		// Each lib call is followed by host.run, so recorded service starts and stops are
		// delivered before the check.
		host.run();
		System.out.println("after hideFloatingBtnUI, shown: " + (drawer.getVisibility() == View.VISIBLE));
		lib.showFloatingBtnUI();
		host.run();
		System.out.println("after showFloatingBtnUI, shown: " + (drawer.getVisibility() == View.VISIBLE));
		lib.stopFloatingBtnUIService();
		host.run();
		System.out.println("after stopFloatingBtnUIService, on screen: " + host.windows().contains(drawer));

		System.out.println("== floating single button");
		lib.startFloatingADUI(PFG_Lib.FLOATING_AD_SINGLE_BUTTON_MODEL);
		host.await(() -> server.received().toString().contains("SB01"));
		// The single button window holds a column with the image at index 0 and the title at index
		// 1.
		ViewGroup button = (ViewGroup) ((ViewGroup) host.windows().get(host.windows().size() - 1)).getChildAt(0);
		System.out.println("shows \"" + ((TextView) button.getChildAt(1)).getText() + "\", image " + colour(((ImageView) button.getChildAt(0)).getDrawable()));
		System.out.println("click the button");
		button.getChildAt(0).performClick();
		// The click starts a VIEW activity, which Robolectric records rather than launches, so its
		// URL is read back.
		System.out.println("started VIEW " + shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
		lib.stopFloatingBtnUIService();
		host.run();

		System.out.println("== popup: the app broadcasts ACTION_SHOW_POPUP");
		activity.sendBroadcast(new Intent("PFG_Lib_Definitions.ACTION_SHOW_POPUP"));
		host.run();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		System.out.println("started " + opened.getComponent().getShortClassName());
		// Robolectric only records the started activity, so the popup is built from that intent
		// here.
		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, opened).setup().get();
		// The trailing space keeps /adviewok from also matching /adviewok_fl.
		host.await(() -> server.received().toString().contains("/adviewok "));
		ViewGroup layout = (ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) ((ImageView) layout.getChildAt(0)).getDrawable()).getBitmap();
		System.out.println("popup shows a " + shown.getWidth() + "x" + shown.getHeight() + " image " + colour(new BitmapDrawable(shown)));
		System.out.println("tap the image");
		layout.getChildAt(0).performClick();
		System.out.println("started VIEW " + shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
		// The close button is the first child of the bar at index 1 in the popup layout.
		System.out.println("tap close");
		((ViewGroup) layout.getChildAt(1)).getChildAt(0).performClick();
		host.await(() -> server.received().toString().contains("POPUP_CLOSE"));
		System.out.println("popup finishing: " + popup.isFinishing());

		System.out.println("== terminate");
		lib.terminate();
		// The print that follows shows whether terminate also stopped CommService.
		host.await(() -> server.received().toString().contains("APP_EXIT"));
		System.out.println("CommService running: " + (host.service(CommService.class) != null));
		server.stop();
	}

	/** The colour of an image; the stand-in gives each ad and icon its own (PfgAdServer.colorOf). */
	static String colour(Drawable image) {
		// Reads pixel (0, 0) and drops the alpha byte, so an opaque 0xFF336699 prints as #336699.
		// A drawable that is not a BitmapDrawable throws ClassCastException.
		return String.format("#%06X", ((BitmapDrawable) image).getBitmap().getPixel(0, 0) & 0xFFFFFF);
	}
}
