package com.tnkfactory.ad.cocos2dx;

import android.app.Activity;
import android.content.Context;

import com.tnkfactory.ad.Logger;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

/**
 * TnkAdCocos2dxPlugin
 */
public class TnkAdCocos2dxPlugin {
	
	/*
	 * JNI를 사용한 메시지 전달부
	 */
	public static native void sendMessage(int id, int handleId, String result);

	
    /**
     * Every entry point reads this field, so setCurrentActivity must run before any other call
     * here. Each posted task reads it when it runs, not when it is queued, so a later swap is
     * picked up by tasks that are still pending.
     */
    static Activity currentActivity = null;  
    public static void setCurrentActivity(Activity activity) { 
    	currentActivity = activity; 
    } 
	
	/**
	 * set user name
	 * @param name
	 */
	public static void setUserName(String name) {
		// This call is not posted either, so TnkSession.setUserName runs on the caller's thread.
		Logger.d("plugin setUserName() name = " + name);
		TnkSession.setUserName(currentActivity, name);		
	}
	
	/**
	 * Notifies that the application has started.
	 */
	public static void applicationStarted() {
		// runOnUiThread runs the task at once if called on the UI thread and queues it otherwise.
		// In the queued case this method returns before TnkSession is called.
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				Logger.d("plugin applicationStarted()");
				TnkSession.applicationStarted(currentActivity);
			}
		});
	}

	/**
	 * Call this method on the Action-Completed.
	 */
	public static void actionCompleted() {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				Logger.d("plugin actionCompleted()");
				TnkSession.actionCompleted(currentActivity);
			}
		});
	}

	/**
	 * Call this method on the Action-Completed.
	 * @param actionName
	 */
	public static void actionCompleted(final String actionName) {
		currentActivity.runOnUiThread(new Runnable() {
			private String name;
			// The anonymous Runnable copies its arguments into its own fields through init, which
			// returns the same instance so it can be passed straight to runOnUiThread.
			public Runnable init(String actionName) {
				this.name = actionName;
				return this;
			}
			@Override
			public void run() { 
				Logger.d("plugin actionCompleted() with actionName = " + name);
				TnkSession.actionCompleted(currentActivity, name);
			}
		}.init(actionName));
	}

	/**
	 * Call this method when an item purchase is completed.
	 * @param itemName
	 */
	public static void buyCompleted(final String itemName) {
		currentActivity.runOnUiThread(new Runnable() {
			private String name;
			public Runnable init(String actionName) {
				this.name = actionName;
				return this;
			}
			@Override
			public void run() { 
				Logger.d("plugin actionCompleted() with actionName = " + name);
				TnkSession.buyCompleted(currentActivity, name);
			}
		}.init(itemName));
	}
	
	/**
	 * TNK 광고 목록을 보여줍니다.
	 */
	public static void showAdList() {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				Logger.d("plugin showAdList()");
				TnkSession.showAdList(currentActivity);
			}
		});
	}	

	/**
	 * TNK 광고 목록을 보여줍니다.
	 * @param headerTitle	TNK 광고 목록 페이지명
	 */
	public static void showAdList(final String headerTitle) {
		currentActivity.runOnUiThread(new Runnable() {
			private String title;
			public Runnable init(String headerTitle) {
				this.title = headerTitle;
				return this;
			}
			@Override
			public void run() { 
				Logger.d("plugin showAdList() with title = " + title);
				TnkSession.showAdList(currentActivity, title);
			}
		}.init(headerTitle));
	}	
	
	/**
	 * TNK 광고 목록 다이얼로그를 화면에 보여줍니다.
	 * Popup ad-list with no control
	 */
	public static void popupAdList() {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				Logger.d("plugin popupAdList()");
				TnkSession.popupAdList(currentActivity);
			}
		});
	}
	
	/**
	 * TNK 광고 목록 다이얼로그를 화면에 보여줍니다.
	 * Popup ad-list with no control
	 * @param headerTitle, Header Title
	 */
	public static void popupAdList(final String headerTitle) {
		currentActivity.runOnUiThread(new Runnable() {
			private String title;
			public Runnable init(String headerTitle) { title = headerTitle; return this; }
			@Override
			public void run() { 
				Logger.d("plugin popupAdList() with title = " + title);
				TnkSession.popupAdList(currentActivity, title);
			}
		}.init(headerTitle));
	}
	
	/**
	 * TNK 광고 목록 다이얼로그를 화면에 보여줍니다. 
	 * @param headerTitle 페이지 제목
	 * @param handleId 리스너 이벤트 전달에 사용할 핸들 ID
	 */
	public static void popupAdList(final String headerTitle, final int handleId) {
		currentActivity.runOnUiThread(new Runnable() {
			private String title;
			private int handleId;
			public Runnable init(String headerTitle, int hid) { 
				this.title = headerTitle; 
				this.handleId = hid;
				return this; 
			}
			@Override
			public void run() { 
				Logger.d("plugin popupAdList() with title = " + title);
				// A new listener is built for each call and bound to this handleId, so every event
				// for this popup comes back to native code carrying the same id.
				TnkSession.popupAdList(currentActivity, title, new Cocos2dxTnkAdListener(this.handleId));
			}
		}.init(headerTitle, handleId));
	}
	
	
	/**
	 * TNK 광고 목록 다이얼로그를 화면에 보여줍니다.
	 */
	public static void popupMoreApps() {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				Logger.d("plugin popupMoreApps()");
				TnkSession.showMoreApps(currentActivity);
			}
		});
	}
	
	/**
	 * TNK 광고 목록 다이얼로그를 화면에 보여줍니다.
	 * @param headerTitle, Header Title
	 */
	public static void popupMoreApps(final String headerTitle) {
		currentActivity.runOnUiThread(new Runnable() {
			private String title;
			public Runnable init(String headerTitle) { title = headerTitle; return this; }
			@Override
			public void run() { 
				Logger.d("plugin popupMoreApps() with title = " + title);
				TnkSession.showMoreApps(currentActivity, title);
			}
		}.init(headerTitle));
	}	

	/**
	 * TNK 광고 목록 다이얼로그를 화면에 보여줍니다. 
	 * @param headerTitle, Header Title
	 * @param handleId 리스너 이벤트 전달에 사용할 핸들 ID
	 */
	public static void popupMoreApps(final String headerTitle, final int handleId) {
		currentActivity.runOnUiThread(new Runnable() {
			private String title;
			private int handleId;
			public Runnable init(String headerTitle, int hid) { 
				this.title = headerTitle; 
				this.handleId = hid;
				return this; 
			}
			@Override
			public void run() { 
				Logger.d("plugin popupMoreApps() with title = " + title);
				TnkSession.showMoreApps(currentActivity, title, new Cocos2dxTnkAdListener(this.handleId));
			}
		}.init(headerTitle, handleId));
	}	
	

	/**
	 * TNK 전면광고 준비.(Prepare)
	 * @param logicName 전면광고 로직명. 
	 */
	public static void prepareInterstitialAd(final String logicName) {
		// This line is logged on the caller's thread before posting, and the matching line inside
		// run() is logged later on the UI thread.
		Logger.d("plugin call prepareInterstitalAd() : " + logicName);
		currentActivity.runOnUiThread(new Runnable() {
			private String name;
			public Runnable init(String logicName) {
				name = logicName;
				return this;
			}
			@Override
			public void run() { 
				Logger.d("plugin prepareInterstitalAd() : " + name);
				TnkSession.prepareInterstitialAd(currentActivity, name);
			}
		}.init(logicName));
	}
	
	/**
	 * TNK 전면광고 준비.(Prepare)
	 * @param logicName 전면광고 로직명. 
	 * @param handleId 리스너 이벤트 전달에 사용할 핸들 ID
	 */
	public static void prepareInterstitialAd(final String logicName, final int handleId) {
		currentActivity.runOnUiThread(new Runnable() {
			private int handleId;
			private String logic;
			public Runnable init(String logicName, int hid) {
				this.logic = logicName;
				this.handleId = hid; 
				return this;
			}
			@Override
			public void run() { 
				Logger.d("plugin prepareInterstitialAd() : " + logic + ", " + handleId);
				TnkSession.prepareInterstitialAd(currentActivity, logic, new Cocos2dxTnkAdListener(handleId));
			}
		}.init(logicName, handleId));
	}
	
	/**
	 * 전면광고 보여주기.(Show)   
	 * 
	 * @param logicName
	 */
	public static void showInterstitialAd(final String logicName) {
		currentActivity.runOnUiThread(new Runnable() {
			private String logic;
			public Runnable init(String logicName) { logic = logicName; return this; }
			@Override
			public void run() { 
				Logger.d("plugin showInterstitialAd()");
				TnkSession.showInterstitialAd(currentActivity, logic);
			}
		}.init(logicName));
	}

	/**
	 * 전면광고 보여주기.(Show)   
	 */
	public static void showInterstitialAd() {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				Logger.d("plugin showInterstitialAd()");
				TnkSession.showInterstitialAd(currentActivity);
			}
		});
	}	

	/**
	 * 현재 전면광고가 보여지고 있는 여부를 알려줍니다.
	 */
	public static boolean isInterstitialAdVisible() {
		// This call is not posted to the UI thread; it runs on the caller's thread and returns the
		// answer directly.
		return TnkSession.isInterstitalAdVisible(currentActivity);
	}

	
	/*  Callback Implementation */

	/**
	 * TnkAdListener Implementation for cocos2dx
	 */
	private static class Cocos2dxTnkAdListener implements TnkAdListener {
		/**
		 * These ids tell native code which listener event arrived. The ServiceCallback results use
		 * 11 to 13, so the two sets must not overlap, and both must match the native side.
		 */
		private static final int ON_CLOSE = 1;
		private static final int ON_FAILURE = 2;
		private static final int ON_LOAD = 3;
		private static final int ON_SHOW = 4;
		
		private int handleId = 0;
		
		public Cocos2dxTnkAdListener(int handleId) {
			this.handleId = handleId;
		}
		
		/**
		 * Interstitial Ad. 가 닫혔을 때 호출됩니다.
		 */
		@Override
		public void onClose(int type) {
			String paramStr = String.valueOf(type);
			Logger.d("plugin TnkAdListener.onClose() : " + paramStr);
			sendMessage(ON_CLOSE, handleId, paramStr);
		}

		/**
		 * Interstitial Ad. 가 오류가 발생했을때 호출되며, 오류코드가 넘어옵니다. 
		 */
		@Override
		public void onFailure(int errCode) {
			String paramStr = String.valueOf(errCode);
			Logger.d("plugin TnkAdListener.onFailure() : " + paramStr);
			sendMessage(ON_FAILURE, handleId, paramStr);
		}

		/**
		 * Interstitial Ad. 준비가 완료되면 호출됩니다.
		 */
		@Override
		public void onLoad() {
			Logger.d("plugin TnkAdListener.onLoad() ");
			// onLoad and onShow carry no data, so an empty string goes as the payload.
			sendMessage(ON_LOAD, handleId, "");
		}

		/**
		 * Interstitial Ad. 가 화면에 나타났을 때 호출됩니다.
		 */
		@Override
		public void onShow() {
			Logger.d("plugin TnkAdListener.onShow() ");
			sendMessage(ON_SHOW, handleId, "");
		}
	}

	
	
	/*  ------------- ServiceCallback을 사용하는 함수들 --------------------- */


	// callback id 상수값 
	private static final int ON_RETURN_QUERY_POINT = 11;
	private static final int ON_RETURN_PURCHASE_ITEM = 12;
	private static final int ON_RETURN_QUERY_PUBSTATE = 13;

	/**
	 * 현재 유저가 가지고 있는 포인트를 조회합니다.
	 *
	 * @param callbackId	결과 전달에 사용할 핸들 ID
	 */
	public static void queryPoint(final int callbackId) {
		currentActivity.runOnUiThread(new Runnable() {
			private int handleId;
			public Runnable init(int callbackId) { this.handleId = callbackId; return this; }
			@Override
			public void run() { 
				Logger.d("plugin queryPoint() with handleId = " + handleId);
				TnkSession.queryPoint(currentActivity, false, new ServiceCallback() {
					@Override
					public void onReturn(Context ctx, Object result) {
						// The result must be an Integer, or the cast throws. A null result reaches
						// String.valueOf(Object) and is sent as the text "null".
						Integer point = (Integer) result;
						String paramStr = String.valueOf(point); 
						Logger.d("plugin queryPoint() on return = " + paramStr);
						// handleId is passed back unchanged so native code can match this result
						// to the queryPoint call that asked for it.
						sendMessage(ON_RETURN_QUERY_POINT, handleId, paramStr);
					} 
				});
			}
		}.init(callbackId));
	}

	
	/**
	 * 아이템을 구매합니다.	
	 * <br/>
	 * @param needPoint		필요한 point
	 * @param productNo		구매하려는 아이템 이름
	 * @param callbackId	결과 전달에 사용할 핸들 ID
	 */
	public static void purchaseItem(final int needPoint, final String productNo, final int callbackId) {
		currentActivity.runOnUiThread(new Runnable() {
			private int cost;
			private String item;
			private int handleId;
			public Runnable init(int needPoint, String productNo, int callbackId) { 
				this.cost = needPoint;
				this.item = productNo;
				this.handleId = callbackId;
				return this; 
			}
			@Override
			public void run() { 
				Logger.d("plugin purchaseItem() with callback id = " + handleId);
				TnkSession.purchaseItem(currentActivity, cost, item, false, new ServiceCallback() { 
					@Override
					public void onReturn(Context ctx, Object result) {
						// The result must be a long[] with at least two elements, or the cast or
						// the indexing throws.
						long[] ret = (long[])result;
						// The payload is "point,seqId". For example, {1500, 42} is sent as
						// "1500,42", and native code has to split it on the comma.
						String point = String.valueOf(ret[0]);
						String seqId = String.valueOf(ret[1]);
						Logger.d("plugin purchaseItem() on return = " + point + "," + seqId);
						sendMessage(ON_RETURN_PURCHASE_ITEM, handleId, point + "," + seqId);
					} 
				});
			}
		}.init(needPoint, productNo, callbackId));
	}
	
	
	/**
	 * 앱 등록 정보를 확인합니다.
	 * @param callbackId	결과 전달에 사용할 핸들 ID
	 */
	public static void queryPublishState(final int callbackId) {
		currentActivity.runOnUiThread(new Runnable() {
			private int handleId;
			public Runnable init(int callbackId) { this.handleId = callbackId; return this; }
			@Override
			public void run() { 
				Logger.d("plugin queryPublishState() with handleId = " + handleId);
				TnkSession.queryPublishState(currentActivity, false, new ServiceCallback() {
					@Override
					public void onReturn(Context ctx, Object result) {
						// The result must be an Integer, just as in queryPoint. The value is sent
						// as its decimal text under ON_RETURN_QUERY_PUBSTATE.
						Integer state = (Integer) result;
						String paramStr = String.valueOf(state); 
						Logger.d("plugin queryPublishState() on return = " + paramStr);
						sendMessage(ON_RETURN_QUERY_PUBSTATE, handleId, paramStr);
					} 
				});
			}
		}.init(callbackId));
	}
	

}
