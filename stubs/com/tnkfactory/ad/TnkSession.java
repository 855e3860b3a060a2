package com.tnkfactory.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TNK ad SDK's session (the SDK is an ad service and is not rebuilt here). It
 * keeps the session's state on this device: the calls it was given, a points balance (0 until a
 * test sets it), the interstitials prepared per logic name, and the one ad on screen. A listener
 * hears onLoad when its ad is ready, onShow when it is shown, onFailure when another ad is already
 * on screen, and onClose when the user closes the ad (played by close).
 */
public final class TnkSession {
	/** onFailure code: another ad is already on screen. */
	public static final int FAIL_AD_SHOWING = -1;

	/** Each call that reached the session, as name(arguments). */
	public static final List<String> calls = new ArrayList<String>();
	/** The context the last call was made in. */
	public static Context context;

	private static int points = 0;
	private static int publishState = 0;
	private static long lastSeqId = 0;
	private static final Map<String, TnkAdListener> prepared = new LinkedHashMap<String, TnkAdListener>();
	private static boolean showing = false;
	private static String visibleInterstitial = null;
	private static TnkAdListener showingListener = null;

	private TnkSession() {
	}

	/** Sets the points balance the server holds for this user (a test's own call). */
	public static void setPoints(int balance) {
		points = balance;
	}

	/** Sets the app's publish state the server holds (a test's own call). */
	public static void setPublishState(int state) {
		publishState = state;
	}

	/** Plays the user closing the ad on screen. */
	public static void close(int type) {
		if (showing) {
			showing = false;
			visibleInterstitial = null;
			TnkAdListener l = showingListener;
			showingListener = null;
			if (l != null) l.onClose(type);
		}
	}

	private static void call(Context in, String call) {
		context = in;
		calls.add(call);
	}

	/** Puts an ad on screen unless one is there already; a list loads as it shows. */
	private static boolean show(TnkAdListener l, boolean load) {
		if (showing) {
			if (l != null) l.onFailure(FAIL_AD_SHOWING);
			return false;
		}
		showing = true;
		showingListener = l;
		if (l != null) {
			if (load) l.onLoad();
			l.onShow();
		}
		return true;
	}

	public static void setUserName(Context context, String name) {
		call(context, "setUserName(" + name + ")");
	}

	public static void applicationStarted(Context context) {
		call(context, "applicationStarted()");
	}

	public static void actionCompleted(Context context) {
		call(context, "actionCompleted()");
	}

	public static void actionCompleted(Context context, String actionName) {
		call(context, "actionCompleted(" + actionName + ")");
	}

	public static void buyCompleted(Context context, String itemName) {
		call(context, "buyCompleted(" + itemName + ")");
	}

	public static void showAdList(Context context) {
		showAdList(context, null);
	}

	public static void showAdList(Context context, String title) {
		call(context, "showAdList(" + title + ")");
		show(null, true);
	}

	public static void popupAdList(Context context) {
		popupAdList(context, null);
	}

	public static void popupAdList(Context context, String title) {
		popupAdList(context, title, null);
	}

	public static void popupAdList(Context context, String title, TnkAdListener listener) {
		call(context, "popupAdList(" + title + ")");
		show(listener, true);
	}

	public static void showMoreApps(Context context) {
		showMoreApps(context, null);
	}

	public static void showMoreApps(Context context, String title) {
		showMoreApps(context, title, null);
	}

	public static void showMoreApps(Context context, String title, TnkAdListener listener) {
		call(context, "showMoreApps(" + title + ")");
		show(listener, true);
	}

	public static void prepareInterstitialAd(Context context, String logicName) {
		prepareInterstitialAd(context, logicName, null);
	}

	public static void prepareInterstitialAd(Context context, String logicName, TnkAdListener listener) {
		call(context, "prepareInterstitialAd(" + logicName + ")");
		prepared.put(logicName, listener);
		if (listener != null) listener.onLoad();
	}

	/** Shows the first interstitial prepared. */
	public static void showInterstitialAd(Context context) {
		showInterstitialAd(context, prepared.isEmpty() ? null : prepared.keySet().iterator().next());
	}

	/** Shows the interstitial prepared under the logic name; one not prepared shows nothing. */
	public static void showInterstitialAd(Context context, String logicName) {
		call(context, "showInterstitialAd(" + logicName + ")");
		if (logicName == null || !prepared.containsKey(logicName)) return;
		if (show(prepared.remove(logicName), false)) visibleInterstitial = logicName;
	}

	public static boolean isInterstitalAdVisible(Context context) {
		return visibleInterstitial != null;
	}

	public static void queryPoint(Context context, boolean showProgress, ServiceCallback callback) {
		call(context, "queryPoint()");
		callback.onReturn(context, Integer.valueOf(points));
	}

	/** Deducts the cost when the balance covers it; answers {balance, seqId}, seqId -1 if refused. */
	public static void purchaseItem(Context context, int cost, String itemName, boolean showProgress, ServiceCallback callback) {
		call(context, "purchaseItem(" + cost + "," + itemName + ")");
		long seqId = -1;
		if (cost <= points) {
			points -= cost;
			seqId = ++lastSeqId;
		}
		callback.onReturn(context, new long[] {points, seqId});
	}

	public static void queryPublishState(Context context, boolean showProgress, ServiceCallback callback) {
		call(context, "queryPublishState()");
		callback.onReturn(context, Integer.valueOf(publishState));
	}
}
