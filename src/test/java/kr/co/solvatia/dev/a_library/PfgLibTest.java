/*
 * Drives PFG_Lib against the local ad server and checks its requests through count and its
 * listener callbacks through heard. The tests cover startup logging, lifecycle logs, the floating
 * overlay controls, failures reaching the listener, how RequestTask sorts its results, and data
 * passing both ways through a binder proxy. Each step waits with host.await or host.run before
 * asserting. drawer takes the last window host knows of, so it is read right after startDrawer.
 */
package kr.co.solvatia.dev.a_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.FloatingADDrawerService;
import kr.co.solvatia.dev.a_library.data.ActionData;
import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;
import kr.co.solvatia.dev.a_library.receivers.PFG_Lib_BroadcastReceiver;
import kr.co.solvatia.dev.a_library.type.ActLogType;
import kr.co.solvatia.dev.a_library.type.AdType;

@RunWith(RobolectricTestRunner.class)
public class PfgLibTest extends PfgAppFixture {
	/**
	 * Throws if host has no window, since the index is then -1.
	 */
	View drawer() {
		return host.windows().get(host.windows().size() - 1);
	}

	void startDrawer() {
		lib.startFloatingADUI(PFG_Lib.FLOATING_AD_DRAWER_MODEL);
		// Waits for the first listener callback, success or failure; the result is not asserted so
		// failure tests can go on to check heard themselves.
		host.await(() -> !heard.isEmpty());
	}

	@Test
	public void initLogsInstallOnceAndExecuteOnEveryStart() throws Exception {
		start(ADS);
		// The dedatain request for APP7 must come exactly once, and stays at one after the
		// restarts below.
		assertTrue(host.await(() -> count("/dedatain {\"appcode\":\"APP7\"") == 1));
		// The install log is sent once for a first start.
		assertEquals(1, count("\"appcode\":\"APP7\",\"logtype\":\"APP_INST\""));
		assertEquals(1, host.commService.callbacks.getRegisteredCallbackCount());
		assertTrue(lib.mService != null);
		boolean registered = false;
		// Looks through every receiver the application holds for the library's own instance.
		for (ShadowApplication.Wrapper receiver : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			registered |= receiver.broadcastReceiver == lib.mPFG_Lib_BroadcastReceiver;
		}
		assertTrue(registered);

		// A second start after terminate, followed by a fresh host, must add an APP_EXEC but no
		// second APP_INST or dedatain.
		lib.terminate();
		host.run();
		host = new AndroidHost(activity.getApplication());
		new PFG_Lib(activity).init("APP7", activity);
		assertTrue(host.await(() -> count("APP_EXEC") == 2));
		assertEquals(1, count("APP_INST"));
		assertEquals(1, count("/dedatain"));

		// the system restarts the sticky service in a new process: no intent and no app code yet,
		// so the app's next start sets it up
		CommService.appCode = "";
		// Flags 0 and startId 1 with a null intent, as Android passes on a sticky restart.
		host.commService.onStartCommand(null, 0, 1);
		new PFG_Lib(activity).init("APP7", activity);
		// The third APP_EXEC must carry APP7, so the init that follows the restart fills in the
		// empty code.
		assertTrue(host.await(() -> count("\"appcode\":\"APP7\",\"logtype\":\"APP_EXEC\"") == 3));

		// an empty app code sends nothing, and the bind that follows is no start: the next start
		// with a code is the first to reach the server
		int sent = server.received().size();
		host = new AndroidHost(activity.getApplication());
		new PFG_Lib(activity).init("", activity);
		host.run();
		// The empty code is kept as given, not replaced by the earlier APP7.
		assertEquals("", CommService.appCode);
		new PFG_Lib(activity).init("APP7", activity);
		assertTrue(host.await(() -> count("APP_EXEC") == 4));
		assertEquals(sent + 1, server.received().size());
	}

	@Test
	public void lifecycleLogsAndTogglesTheButton() throws Exception {
		start(ADS);
		startDrawer();
		assertEquals(View.VISIBLE, drawer().getVisibility());

		// Pausing must log APP_PAUSE and hide the drawer; resuming shows it again.
		screen.pause();
		assertTrue(host.await(() -> count("APP_PAUSE") == 1));
		assertEquals(View.GONE, drawer().getVisibility());
		screen.resume();
		host.run();
		assertEquals(View.VISIBLE, drawer().getVisibility());

		// Destroying the activity logs APP_EXIT once, and the service's own onDestroy logs a
		// second, so the count goes from 1 to 2.
		screen.pause().stop().destroy();
		assertTrue(host.await(() -> count("APP_EXIT") == 1));
		host.commService.onDestroy();
		assertTrue(host.await(() -> count("APP_EXIT") == 2));
	}

	@Test
	public void controlsReachTheOverlayAndTerminateLeavesNothing() throws Exception {
		start(ADS);
		startDrawer();
		View drawer = drawer();
		// Each control is followed by host.run before the drawer's visibility is read.
		lib.hideFloatingBtnUI();
		host.run();
		assertEquals(View.GONE, drawer.getVisibility());
		lib.showFloatingBtnUI();
		host.run();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		// Stopping must leave neither the drawer service nor its window.
		lib.stopFloatingBtnUIService();
		host.run();
		assertNull(host.service(FloatingADDrawerService.class));
		assertFalse(host.windows().contains(drawer));

		// After terminate the application holds no bound connection, no library receiver and no
		// CommService.
		lib.terminate();
		host.run();
		assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
		for (ShadowApplication.Wrapper receiver : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			assertFalse(receiver.broadcastReceiver instanceof PFG_Lib_BroadcastReceiver);
		}
		assertNull(host.service(CommService.class));
	}

	@Test
	public void serverFailuresReachTheApp() throws Exception {
		// an ad type the server lacks: non-success res
		start("{}");
		startDrawer();
		// Exactly one callback and no onLoad: the server answered a non-success res.
		assertEquals("[onFailure(2)]", heard.toString());
		// The drawer window is still added but kept hidden.
		assertEquals(View.GONE, drawer().getVisibility());
		// Stopped here because the next start replaces server, and stopServer only stops the last
		// one.
		server.stop();

		// an ad without its target address: malformed answer
		heard.clear();
		// An ad without turl gives the same reason, 2, as a non-success res.
		start("{\"FLOATING_AD\": [{\"adcode\": \"FA01\", \"adname_kr\": \"one\"}]}");
		startDrawer();
		assertEquals("[onFailure(2)]", heard.toString());
		server.stop();

		// an empty group
		heard.clear();
		start("{\"FLOATING_AD\": []}");
		startDrawer();
		// One more run before checking that no drawer service is left.
		host.run();
		// An empty ad list gives reason 3 instead of 2.
		assertEquals("[onFailure(3)]", heard.toString());
		assertNull(host.service(FloatingADDrawerService.class));
	}

	@Test
	public void requestResultsAreSortedOutByCode() throws Exception {
		start(ADS);
		CommService service = host.commService;
		// Each result is "name=json"; these non-success, empty-data, unparsable or key-only
		// results must each post message 1002 to the service's handler.
		String[] failing = {"requestAD={\"res\":1022}", "requestAD={\"res\":1,\"data\":{}}", "requestAD=[",
				"requestFloatingAD={\"res\":9999}", "requestFloatingADSingleBtn={\"res\":1,\"synckey\":\"K\"}"};
		for (String result : failing) {
			new RequestTask(service).onPostExecute(result);
			assertTrue(result, service.handler.hasMessages(1002));
			// Removed each time, so every case is checked on its own.
			service.handler.removeMessages(1002);
		}
		// An empty result, a requestAD with nothing after "=", and a failing actionLog must post
		// nothing.
		for (String result : new String[] {"", "requestAD=", "actionLog={\"res\":1022}"}) {
			new RequestTask(service).onPostExecute(result);
			assertFalse(result, service.handler.hasMessages(1002));
		}

		// A successful requestAD whose image lies on the local server must end with the listener
		// hearing onLoad.
		new RequestTask(service).onPostExecute("requestAD={\"res\":1,\"data\":{\"surl\":\"" + server.url()
				+ "/img/PE01.png\",\"synckey\":\"K9\",\"adcode\":\"PE01\",\"turl\":\"http://t?a=b\"}}");
		assertTrue(host.await(() -> heard.contains("onLoad")));
	}

	/** A binder in another process: its transactions reach the local one only through parcels. */
	static IBinder remote(IBinder local) {
		// This Binder has no interface attached, so asInterface finds nothing local and must build
		// a CommServiceProxy, as proxy asserts.
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return local.transact(code, data, reply, flags);
			}
		};
	}

	ICommService proxy() {
		// Binds with an intent named after ICommService, then wraps the result as a binder of
		// another process.
		ICommService proxy = CommServiceStub.asInterface(remote(host.commService.onBind(new Intent(ICommService.class.getName()))));
		assertTrue(proxy instanceof CommServiceProxy);
		return proxy;
	}

	@Test
	public void requestsCrossTheBinderAsSent() throws Exception {
		start(ADS);
		ICommService proxy = proxy();
		// Ad requests (1, 41, 42) and logs (ACT_LOG_…, and 6 with a sync key) all go through the
		// one request method.
		proxy.request(new ActionData(1, AdType.POPUP_END));
		proxy.request(new ActionData(ActLogType.ACT_LOG_POPUP_CLOSE, AdType.POPUP_END, "PE01"));
		proxy.request(new ActionData(41, AdType.FLOATING_AD));
		proxy.request(new ActionData(42, AdType.FLOATING_AD_SINGLE_BTN));
		proxy.request(new ActionData(ActLogType.ACT_LOG_FB_CLICK));
		proxy.request(new ActionData(6, "SK2", "FA01/FA02"));
		// Waits for the single-button request and the floating view-ok log before checking the
		// rest.
		assertTrue(host.await(() -> count("/adseh_floatingad_sb {") == 1 && count("/adviewok_fl {") == 1));
		// A click log without an ad code is sent with adcode as an empty string.
		assertEquals(1, count("\"logtype\":\"FB_CLICK\",\"adcode\":\"\""));
		// The codes "FA01/FA02" are split at "/" into one data entry each, sent under sync key
		// SK2.
		assertEquals(1, count("\"synckey\":\"SK2\",\"adtype\":\"FLOATING_AD\",\"data\":[{\"adcode\":\"FA01\"},{\"adcode\":\"FA02\"}]"));
		// The request carries APP7 although it came through the proxy.
		assertEquals(1, count("/adseh {\"appcode\":\"APP7\",\"adtype\":\"POPUP_END\""));
		assertEquals(1, count("\"logtype\":\"POPUP_CLOSE\",\"adcode\":\"PE01\",\"adtype\":\"POPUP_END\""));
		assertEquals(1, count("/adseh_fl {"));
	}

	@Test
	public void callbacksCrossTheBinderIntact() throws Exception {
		start(ADS);
		List<Object> got = new ArrayList<>();
		CallBackStub client = new CallBackStub() {
			public void onStatus(int status) { got.add(status); }
			public void onAdReceived(AdData adData) { got.add(adData); }
			public void onFloatingAdListReceived(FloatingButtonData data) { got.add(data); }
		};
		ICommService proxy = proxy();
		ICommServiceCallBack remoteClient = CallBackStub.asInterface(remote(client));
		proxy.registerCallBack(remoteClient);
		proxy.request(new ActionData(1, AdType.POPUP_END));
		// A popup request yields two callbacks, the ad and then status 1; a floating request
		// yields the group and status 1.
		assertTrue(host.await(() -> got.size() >= 2));
		proxy.request(new ActionData(41, AdType.FLOATING_AD));
		assertTrue(host.await(() -> got.size() >= 4));

		AdData ad = (AdData) got.get(0);
		assertEquals("PE01", ad.getAdCode());
		// The target URL gains ?Q=adcode&I=… after the server's turl.
		assertTrue(ad.getTargetUrl().startsWith("http://ads.example/p?Q=PE01&I="));
		assertEquals(server.url() + "/img/PE01.png", ad.getImgUrl());
		// SK1 because startup sent only logs, which take no sync key, so this is the server's
		// first ad request; the floating group gets SK2.
		assertEquals("SK1", ad.getSyncKey());
		// Width 16 shows the server's PNG was fetched and decoded before it crossed the binder.
		assertEquals(16, ad.getImages()[0].getWidth());
		assertEquals(1, got.get(1));
		FloatingButtonData group = (FloatingButtonData) got.get(2);
		assertEquals("SK2", group.getButtonKey());
		assertEquals(server.url() + "/img/icon_normal.png", group.getIconData().getNormalImageUrl());
		assertEquals(16, group.getIconData().getRightHideImage().getHeight());
		assertEquals("one", group.getAdDatas()[0].getAdName());
		assertEquals(16, group.getAdDatas()[0].getImages()[0].getWidth());
		assertEquals(1, got.get(3));

		// an ad whose images were never set
		remoteClient.onAdReceived(new AdData("PE02", "http://t", "", "SK3", "two"));
		// Images that were never set come back null, not as an empty array.
		assertNull(((AdData) got.get(4)).getImages());
		assertEquals("two", ((AdData) got.get(4)).getAdName());
	}
}
