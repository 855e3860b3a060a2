/*
 * Checks three things about RollingADView. It requests a banner ad once when attached, it steps
 * bannerIndex every 3 s only while on screen, and it shows a bitmap given to setBannerImage in its
 * first child.
 */
package kr.co.solvatia.dev.a_library.AD_Views.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.solvatia.dev.a_library.PfgAppFixture;

@RunWith(RobolectricTestRunner.class)
public class RollingADViewTest extends PfgAppFixture {
	@Test
	public void bannerRollsRequestsItsAdAndShowsAGivenImage() throws Exception {
		start(ADS);
		RollingADView banner = new RollingADView(activity);
		activity.setContentView(banner);
		// Waits for exactly one banner request for app code APP7.
		assertTrue(host.await(() -> count("/adseh {\"appcode\":\"APP7\",\"adtype\":\"BANNER\"") == 1));

		int index = banner.bannerIndex;
		// 3000 ms of main-looper time gives one step; 6000 ms more give two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(index + 1, banner.bannerIndex);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		assertEquals(index + 3, banner.bannerIndex);

		// off screen it stops; back on screen it rolls again
		activity.setContentView(new ImageView(activity));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		assertEquals(index + 3, banner.bannerIndex);
		activity.setContentView(banner);
		// After reattaching, 3000 ms give two steps, taking the index from index + 3 to index + 5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(index + 5, banner.bannerIndex);

		Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		banner.setBannerImage(image);
		// The view holds the very bitmap it was given, not a copy.
		assertSame(image, ((BitmapDrawable) ((ImageView) banner.getChildAt(0)).getDrawable()).getBitmap());
	}
}
