/*
 * Exercises the floating drawer and single-button overlays at xhdpi against the ads in
 * stubs/adserver/ads.json. startOverlay starts the app, sets the initial position to (10, 30) dp,
 * starts the chosen model and lets host.run create its service. The tests then read the service's
 * layout params and views, drive touches with synthetic MotionEvents and advance the main looper
 * clock with later. Images are checked by pixel colour against PfgAdServer.colorOf, and requests
 * are checked by counting what the server recorded.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import adserver.PfgAdServer;
import kr.co.solvatia.dev.a_library.PFG_Lib;
import kr.co.solvatia.dev.a_library.PfgAppFixture;
import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

/** At density 2: the initial positions in dp are twice as many pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class FloatingButtonTest extends PfgAppFixture {

	<T extends android.app.Service> T startOverlay(int model, Class<T> type) throws Exception {
		// the example's ads: four drawer ads FA01..FA04, two single-button ads SB01, SB02
		start(new String(Files.readAllBytes(Paths.get("stubs/adserver/ads.json")), "UTF-8"));
		// (10, 30) dp at density 2 gives the window position (20, 60) px, as the tests assert.
		lib.setFBInitPosition(10, 30);
		lib.startFloatingADUI(model);
		// Creates the overlay service from the recorded start; host.service returns null if the
		// model started none.
		host.run();
		return host.service(type);
	}

	static void assertShows(String name, Drawable drawable) {
		// Checks pixel (2, 2) with the alpha masked off; the name doubles as the failure message.
		assertEquals(name, PfgAdServer.colorOf(name), ((BitmapDrawable) drawable).getBitmap().getPixel(2, 2) & 0xFFFFFF);
	}

	/**
	 * Goes through dispatchTouchEvent, so touch listeners run, and returns whether the view
	 * consumed the event.
	 */
	static boolean touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Calls onTouchEvent directly with a down, a move at the midpoint and an up, 10 ms apart, all
	 * at y 20.
	 */
	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 20, 0));
	}

	String nextLink() {
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		return started.getDataString();
	}

	/**
	 * Advances the paused main looper's clock, running delayed posts that fall due in that time.
	 */
	void later(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void drawerShowsAtItsPlaceWithTheServersImages() throws Exception {
		FloatingADDrawerService drawer = startOverlay(PFG_Lib.FLOATING_AD_DRAWER_MODEL, FloatingADDrawerService.class);
		// Exactly one floating_ad_received report and one adseh_fl request follow the start.
		assertTrue(host.await(() -> count("/floating_ad_received {") == 1));
		assertEquals(1, count("/adseh_fl {"));
		assertEquals(20, drawer.layoutParams.x);
		assertEquals(60, drawer.layoutParams.y);
		assertEquals(View.VISIBLE, drawer.drawerView.getVisibility());
		assertShows("icon_normal", drawer.drawerView.anchorButton.getDrawable());
		assertShows("FA01", ((ImageView) ((ViewGroup) drawer.drawerView.itemContainer.getChildAt(0)).getChildAt(0)).getDrawable());
	}

	@Test
	public void drawerOpensPagesLinksMovesAndIdles() throws Exception {
		FloatingADDrawerService drawer = startOverlay(PFG_Lib.FLOATING_AD_DRAWER_MODEL, FloatingADDrawerService.class);
		assertTrue(host.await(() -> drawer.ready));
		DrawerView view = drawer.drawerView;
		DrawerItemContainerView items = view.itemContainer;

		view.anchorButton.performClick();
		assertEquals(View.VISIBLE, items.getVisibility());
		// Opening the row reports the three shown tiles of the first page and logs FB_CLICK.
		assertTrue(host.await(() -> count("/adviewok_fl {") == 1 && count("FB_CLICK") == 1));
		assertEquals(1, count("\"synckey\":\"SK1\",\"adtype\":\"FLOATING_AD\",\"data\":[{\"adcode\":\"FA01\"},{\"adcode\":\"FA02\"},{\"adcode\":\"FA03\"}]"));

		// Four ads make the pages FA01/FA02/FA03 and FA04. A left swipe goes forward and a right
		// swipe goes back, and going back from the first page wraps to the last.
		swipe(items, 300, 50);
		assertEquals("FA04", view.getCampaignCodes());
		swipe(items, 50, 300);
		assertEquals("FA01/FA02/FA03", view.getCampaignCodes());
		swipe(items, 50, 300);
		assertEquals("FA04", view.getCampaignCodes());
		// One view report on opening plus one per page change gives 4.
		assertTrue(host.await(() -> count("/adviewok_fl {") == 4));

		View tile = ((ViewGroup) items.getChildAt(0)).getChildAt(0);
		// A down and then an up at the same point counts as a tap that opens the tile's link.
		tile.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		tile.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(nextLink().startsWith("http://ads.example/fa04?Q=FA04&I="));

		// a touch while open restarts the 3 s timer, which closes the row
		touch(view.anchorButton, MotionEvent.ACTION_DOWN, 100, 100);
		later(3000);
		assertFalse(view.isOpen());
		assertEquals(View.GONE, items.getVisibility());

		// Dragging by 50 px does not move the window yet; at 51 px across and 30 down it follows
		// the finger by the full offset.
		touch(view.anchorButton, MotionEvent.ACTION_DOWN, 100, 100);
		int x = drawer.layoutParams.x, y = drawer.layoutParams.y;
		touch(view.anchorButton, MotionEvent.ACTION_MOVE, 150, 100);
		assertEquals(x, drawer.layoutParams.x);
		touch(view.anchorButton, MotionEvent.ACTION_MOVE, 151, 130);
		assertEquals(x + 51, drawer.layoutParams.x);
		assertEquals(y + 30, drawer.layoutParams.y);
		// The release is consumed and snaps the window to the left edge, x 0.
		assertTrue(touch(view.anchorButton, MotionEvent.ACTION_UP, 151, 130));
		assertEquals(0, drawer.layoutParams.x);
		// 3 s later the button sits against the edge and shows the left-hide icon.
		later(3000);
		assertTrue(drawer.attached);
		assertShows("icon_left_hide", view.anchorButton.getDrawable());
	}

	@Test
	public void pagesHoldThreeTilesAndWrap() {
		String[][] pages = {{"A1"}, {"A1/A2/A3"}, {"A1/A2/A3", "A4/A5/A6", "A7"}};
		for (String[] expected : pages) {
			// Ad count per case: one code gives (2 + 1) / 3 = 1 ad, three codes give (8 + 1) / 3 =
			// 3 ads, and the three-page case gets 7 ads.
			int n = expected.length == 3 ? 7 : (expected[0].length() + 1) / 3;
			AdData[] ads = new AdData[n];
			for (int i = 0; i < n; i++) {
				ads[i] = new AdData("A" + (i + 1), "http://t", "", "K", "");
				ads[i].setImages(new Bitmap[] {Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)});
			}
			DrawerView view = new DrawerView(RuntimeEnvironment.getApplication());
			view.setOnStatusChangeListener(new DrawerStatusListener(new FloatingADDrawerService()));
			view.setFloatingButtonData(new FloatingButtonData("K", null, ads));
			assertEquals(expected.length, view.itemContainer.pageCount);
			// Goes one step past the last page to check that next wraps to page 1; pagination
			// counts from 1.
			for (int page = 0; page <= expected.length; page++) {
				assertEquals(expected[page % expected.length], view.getCampaignCodes());
				assertEquals(page % expected.length + 1, view.itemContainer.pagination.getCurrentPage());
				DrawerItemContainerView.showNextPage(view.itemContainer);
			}
			// After the loop the view sits one page past the first. Two steps back then wrap to
			// the last page: with three pages that is page 2, then 1, then 3.
			DrawerItemContainerView.showPreviousPage(view.itemContainer);
			DrawerItemContainerView.showPreviousPage(view.itemContainer);
			assertEquals(expected[expected.length - 1], view.getCampaignCodes());
		}
	}

	@Test
	public void singleButtonShowsRollsLinksAndMoves() throws Exception {
		FloatingADSingleButtonService single = startOverlay(PFG_Lib.FLOATING_AD_SINGLE_BUTTON_MODEL, FloatingADSingleButtonService.class);
		SingleButtonView view = single.buttonView;
		// A down on the button itself is not consumed.
		assertFalse(touch(view, MotionEvent.ACTION_DOWN, 100, 100));
		assertTrue(host.await(() -> count("/adviewok_fl {") == 1));
		assertEquals(1, count("\"adtype\":\"FLOATING_AD\",\"data\":[{\"adcode\":\"SB01\"}]"));
		assertEquals(1, count("/adseh_floatingad_sb {"));
		assertEquals(20, single.windowParams.x);
		assertEquals(60, single.windowParams.y);
		ViewGroup column = (ViewGroup) view.getChildAt(0);
		TextView title = (TextView) column.getChildAt(1);
		assertEquals("한 버튼", title.getText().toString());
		assertShows("SB01", ((ImageView) column.getChildAt(0)).getDrawable());

		// Every 10 s the button switches to the next ad, wrapping from SB02 back to SB01.
		later(10000);
		assertEquals("두 버튼", title.getText().toString());
		assertShows("SB02", ((ImageView) column.getChildAt(0)).getDrawable());
		later(10000);
		assertEquals("한 버튼", title.getText().toString());

		column.getChildAt(0).performClick();
		assertTrue(nextLink().startsWith("http://ads.example/sb01?Q=SB01&I="));

		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// Moving 50 px down does not move the window yet.
		touch(view, MotionEvent.ACTION_MOVE, 100, 150);
		assertEquals(60, single.windowParams.y);
		// From the down at (100, 100), the point (300, 180) is 200 across and 80 down, so the
		// window moves from (20, 60) to (220, 140).
		touch(view, MotionEvent.ACTION_MOVE, 300, 180);
		assertEquals(220, single.windowParams.x);
		assertEquals(140, single.windowParams.y);
		assertTrue(touch(view, MotionEvent.ACTION_UP, 300, 180));
		// The release snaps x to the left edge and keeps y.
		assertEquals(0, single.windowParams.x);
		assertEquals(140, single.windowParams.y);
	}
}
