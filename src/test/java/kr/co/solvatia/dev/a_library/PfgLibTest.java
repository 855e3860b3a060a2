package kr.co.solvatia.dev.a_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import adserver.PfgAdServer;
import kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.FloatingADDrawerService;
import kr.co.solvatia.dev.a_library.data.ActionData;
import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;
import kr.co.solvatia.dev.a_library.receivers.PFG_Lib_BroadcastReceiver;
import kr.co.solvatia.dev.a_library.type.ActLogType;
import kr.co.solvatia.dev.a_library.type.AdType;

@RunWith(RobolectricTestRunner.class)
public class PfgLibTest {
	static final String ADS = "{\"FLOATING_AD\": [{\"adcode\": \"FA01\", \"adname_kr\": \"one\", \"turl\": \"http://ads.example/1\"}],"
			+ " \"POPUP_END\": [{\"adcode\": \"PE01\", \"adname_kr\": \"pop\", \"turl\": \"http://ads.example/p\"}]}";

	PfgAdServer server;
	ActivityController<Activity> screen;
	Activity activity;
	AndroidHost android;
	PFG_Lib lib;
	final List<String> heard = new ArrayList<>();

	void start(String ads) throws Exception {
		server = new PfgAdServer(ads);
		System.setProperty("pfg.server.url", server.url());
		screen = Robolectric.buildActivity(Activity.class).setup();
		activity = screen.get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		android = new AndroidHost(activity.getApplication());
		lib = new PFG_Lib(activity);
		lib.setPopupListener(new PFG_Listener() {
			public void onLoad() { heard.add("onLoad"); }
			public void onShow() { heard.add("onShow"); }
			public void onClose() { heard.add("onClose"); }
			public void onFailure(int reason) { heard.add("onFailure(" + reason + ")"); }
		});
		lib.init("APP7", activity);
		assertTrue(android.await(() -> count("APP_EXEC") == 1));
	}

	@After
	public void stopServer() {
		if (server != null) server.stop();
	}

	int count(String text) {
		int n = 0;
		for (String request : server.received()) {
			if (request.contains(text)) n++;
		}
		return n;
	}

	View drawer() {
		return android.windows().get(android.windows().size() - 1);
	}

	void startDrawer() {
		lib.startFloatingADUI(PFG_Lib.FLOATING_AD_DRAWER_MODEL);
		android.await(() -> !heard.isEmpty());
	}

	@Test
	public void initLogsInstallOnceAndExecuteOnEveryStart() throws Exception {
		start(ADS);
		assertTrue(android.await(() -> count("/dedatain {\"appcode\":\"APP7\"") == 1));
		assertEquals(1, count("\"appcode\":\"APP7\",\"logtype\":\"APP_INST\""));
		assertEquals(1, android.commService.callbacks.getRegisteredCallbackCount());
		assertTrue(lib.mService != null);

		lib.terminate();
		android.run();
		android = new AndroidHost(activity.getApplication());
		new PFG_Lib(activity).init("APP7", activity);
		assertTrue(android.await(() -> count("APP_EXEC") == 2));
		assertEquals(1, count("APP_INST"));
		assertEquals(1, count("/dedatain"));
	}

	@Test
	public void lifecycleLogsAndTogglesTheButton() throws Exception {
		start(ADS);
		startDrawer();
		assertEquals(View.VISIBLE, drawer().getVisibility());

		screen.pause();
		assertTrue(android.await(() -> count("APP_PAUSE") == 1));
		assertEquals(View.GONE, drawer().getVisibility());
		screen.resume();
		android.run();
		assertEquals(View.VISIBLE, drawer().getVisibility());

		screen.pause().stop().destroy();
		assertTrue(android.await(() -> count("APP_EXIT") == 1));
		android.commService.onDestroy();
		assertTrue(android.await(() -> count("APP_EXIT") == 2));
	}

	@Test
	public void controlsReachTheOverlayAndTerminateLeavesNothing() throws Exception {
		start(ADS);
		startDrawer();
		View drawer = drawer();
		lib.hideFloatingBtnUI();
		android.run();
		assertEquals(View.GONE, drawer.getVisibility());
		lib.showFloatingBtnUI();
		android.run();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		lib.stopFloatingBtnUIService();
		android.run();
		assertNull(android.service(FloatingADDrawerService.class));
		assertFalse(android.windows().contains(drawer));

		lib.terminate();
		android.run();
		assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
		for (ShadowApplication.Wrapper receiver : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			assertFalse(receiver.broadcastReceiver instanceof PFG_Lib_BroadcastReceiver);
		}
		assertNull(android.service(CommService.class));
	}

	@Test
	public void serverFailuresReachTheApp() throws Exception {
		// an ad type the server lacks: non-success res
		start("{}");
		startDrawer();
		assertEquals("[onFailure(2)]", heard.toString());
		assertEquals(View.GONE, drawer().getVisibility());
		server.stop();

		// an ad without its target address: malformed answer
		heard.clear();
		start("{\"FLOATING_AD\": [{\"adcode\": \"FA01\", \"adname_kr\": \"one\"}]}");
		startDrawer();
		assertEquals("[onFailure(2)]", heard.toString());
		server.stop();

		// an empty group
		heard.clear();
		start("{\"FLOATING_AD\": []}");
		startDrawer();
		android.run();
		assertEquals("[onFailure(3)]", heard.toString());
		assertNull(android.service(FloatingADDrawerService.class));
	}

	@Test
	public void requestResultsAreSortedOutByCode() throws Exception {
		start(ADS);
		CommService service = android.commService;
		String[] failing = {"requestAD={\"res\":1022}", "requestAD={\"res\":1,\"data\":{}}", "requestAD=[",
				"requestFloatingAD={\"res\":9999}", "requestFloatingADSingleBtn={\"res\":1,\"synckey\":\"K\"}"};
		for (String result : failing) {
			new RequestTask(service).onPostExecute(result);
			assertTrue(result, service.handler.hasMessages(1002));
			service.handler.removeMessages(1002);
		}
		for (String result : new String[] {"", "requestAD=", "actionLog={\"res\":1022}"}) {
			new RequestTask(service).onPostExecute(result);
			assertFalse(result, service.handler.hasMessages(1002));
		}

		new RequestTask(service).onPostExecute("requestAD={\"res\":1,\"data\":{\"surl\":\"" + server.url()
				+ "/img/PE01.png\",\"synckey\":\"K9\",\"adcode\":\"PE01\",\"turl\":\"http://t\"}}");
		assertTrue(android.await(() -> heard.contains("onLoad")));
	}

	/** A binder in another process: its transactions reach the local one only through parcels. */
	static IBinder remote(IBinder local) {
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return local.transact(code, data, reply, flags);
			}
		};
	}

	ICommService proxy() {
		ICommService proxy = CommServiceStub.asInterface(remote(android.commService.onBind(new android.content.Intent(ICommService.class.getName()))));
		assertTrue(proxy instanceof CommServiceProxy);
		return proxy;
	}

	@Test
	public void requestsCrossTheBinderAsSent() throws Exception {
		start(ADS);
		ICommService proxy = proxy();
		proxy.request(new ActionData(1, AdType.POPUP_END));
		proxy.request(new ActionData(ActLogType.ACT_LOG_POPUP_CLOSE, AdType.POPUP_END, "PE01"));
		proxy.request(new ActionData(41, AdType.FLOATING_AD));
		proxy.request(new ActionData(42, AdType.FLOATING_AD_SINGLE_BTN));
		assertTrue(android.await(() -> count("/adseh_floatingad_sb {") == 1));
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
		proxy.registerCallBack(CallBackStub.asInterface(remote(client)));
		proxy.request(new ActionData(1, AdType.POPUP_END));
		assertTrue(android.await(() -> got.size() >= 2));
		proxy.request(new ActionData(41, AdType.FLOATING_AD));
		assertTrue(android.await(() -> got.size() >= 4));

		AdData ad = (AdData) got.get(0);
		assertEquals("PE01", ad.getAdCode());
		assertTrue(ad.getTargetUrl().startsWith("http://ads.example/p?Q=PE01&I="));
		assertEquals(server.url() + "/img/PE01.png", ad.getImgUrl());
		assertEquals("SK1", ad.getSyncKey());
		assertEquals(16, ad.getImages()[0].getWidth());
		assertEquals(1, got.get(1));
		FloatingButtonData group = (FloatingButtonData) got.get(2);
		assertEquals("SK2", group.getButtonKey());
		assertEquals(server.url() + "/img/icon_normal.png", group.getIconData().getIconCode());
		assertEquals(16, group.getIconData().getSelectedImage().getHeight());
		assertEquals("one", group.getAdDatas()[0].getAdName());
		assertEquals(16, group.getAdDatas()[0].getImages()[0].getWidth());
		assertEquals(1, got.get(3));
	}
}
