/*
 * A started service that places a DrawerView in an overlay window anchored at the top left, binds
 * to the comm service and reports drawer events to it. The first start reads the screen width and
 * a dp start position from the intent and hides the drawer. Later starts map the intent action to
 * hide, show or stop. The handler, listeners and callbacks are built with this service, so they
 * can reach its package fields and the static helpers, which change the shared layout params,
 * flags and icons. onDestroy removes the window view and unregisters the callback.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import kr.co.solvatia.dev.a_library.CommService;
import kr.co.solvatia.dev.a_library.ICommService;
import kr.co.solvatia.dev.a_library.ICommServiceCallBack;
import kr.co.solvatia.dev.a_library.data.ActionData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;
import kr.co.solvatia.dev.a_library.data.IconData;
import kr.co.solvatia.dev.a_library.type.ActLogType;

/**
 * 플로팅 버튼 서비스
 */
public class FloatingADDrawerService extends Service {
	private Context appContext;

    protected IconData iconData;
    protected FloatingButtonData floatingButtonData;
    protected String buttonKey;

	/**
	 * 플로팅 버튼 서비스 WindowManager
	 */
	WindowManager windowManager;

	/**
	 * In pixels; set only on the first start.
	 */
	private int screenWidth;

	/**
	 * The initial positions are in dp and are converted in applyInitialPosition. The current
	 * positions are window pixels.
	 */
	int initPositionX, initPositionY, positionX, positionY;
	/**
	 * attached becomes true in updateEdgeState when the drawer sits at the left screen edge.
	 */
	boolean dragging = false, attached = false;
	Handler handler = new DrawerHandler(this);
	
	/**
	 * WindowManager에 add 되는 버튼이다.
	 */
	DrawerView drawerView;
	
	WindowManager.LayoutParams layoutParams;

	private FloatingButtonListener statusListener = new DrawerStatusListener(this);

	/**
	 * expanded is set by attachToSide and picks the icon in updateEdgeState; ready is set only by
	 * markReady.
	 */
	boolean visible = false, expanded = false, ready = false;

	public FloatingADDrawerService() {
	}

	/**
	 * Reads appContext, so it works only after onCreate has run.
	 */
	final int dpToPx(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, appContext.getResources().getDisplayMetrics());
	}

	/**
	 * close resets the anchor icon and hides the items before the whole drawer goes GONE.
	 */
	final void hideDrawer() {
	    drawerView.close();
	    drawerView.setVisibility(View.GONE);
	}
	
	final void showDrawer() {
        drawerView.setVisibility(View.VISIBLE);
	}

	protected static void logMessage() {}

	static void closeDrawerItems(FloatingADDrawerService service) {
		service.drawerView.close();
	}

	/**
	 * 버튼이 화면 왼쪽 끝에 붙어 있으면 상태에 맞는 아이콘으로 바꾼다.
	 */
	static void updateEdgeState(FloatingADDrawerService service) {
		int[] location = new int[2];
		service.drawerView.getLocationOnScreen(location);
		// Only a screen x of 0 counts; any other position leaves attached and the icon unchanged.
		if (location[0] == 0) {
			service.attached = true;
			if (service.expanded) {
				service.drawerView.showSelectedIcon();
			} else {
				service.drawerView.showDisabledIcon();
			}
		}
	}

	static void showDrawerButton(FloatingADDrawerService service) {
		service.drawerView.showAnchorIcon();
	}

	/**
	 * Snaps the window to x 0 and marks the drawer expanded and visible; updateViewLayout requires
	 * that the view was already added in onCreate.
	 */
	static void attachToSide(FloatingADDrawerService service) {
		service.layoutParams.x = 0;
		service.expanded = true;
		service.windowManager.updateViewLayout(service.drawerView, service.layoutParams);
		service.visible = true;
	}

	static void handleDrawerShown(FloatingADDrawerService service) {
		try {
			if (service.commService != null) {
				// Logs a floating button click only while the comm service is bound; otherwise the
				// event is dropped.
				ActionData actionData = new ActionData(ActLogType.ACT_LOG_FB_CLICK);
				service.commService.request(actionData);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	static void handleDrawerStatusChanged(FloatingADDrawerService service) {
		try {
			if (service.commService != null) {
				// Action 6 carries the button key and the codes of the current page's items joined
				// with "/".
				ActionData actionData = new ActionData(6, service.buttonKey,
						service.drawerView.getCampaignCodes());
				service.commService.request(actionData);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	static boolean markReady(FloatingADDrawerService service) {
		service.ready = true;
		return true;
	}

	static void applyInitialPosition(FloatingADDrawerService service) {
		// The stored dp values become pixels; for example, initPositionX 20 at density 3 gives x
		// 60. They are only meaningful after onStartCommand has read them.
		service.layoutParams.x = service.dpToPx(service.initPositionX);
		service.layoutParams.y = service.dpToPx(service.initPositionY);
		service.windowManager.updateViewLayout(service.drawerView, service.layoutParams);
	}

	ICommService commService = null;
	ICommServiceCallBack commListener = new DrawerServiceCallback(this);
	private ServiceConnection serviceConnection = new DrawerServiceConnection(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		appContext = getApplicationContext();

		if(drawerView == null) {
            drawerView = new DrawerView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            drawerView.setLayoutParams(layoutParams);
            drawerView.setOnStatusChangeListener(statusListener);
            drawerView.setOnTouchListener(new DrawerTouchListener(this));
        }
		// NOT_FOCUSABLE keeps key input and focus with the app below, and the translucent format
		// lets the transparent container show through.
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		
		// Top-left gravity makes layoutParams.x and y offsets from the screen's top-left corner.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(drawerView, layoutParams);

        Intent i = new Intent(appContext, CommService.class);
        i.setAction(ICommService.class.getName());
        // This connection is unbound only by the stop action.
        bindService(i, serviceConnection, Context.BIND_NOT_FOREGROUND);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// After the first pass drawerView is null, so a repeated call skips the removal.
		if(windowManager != null && drawerView != null) {
			windowManager.removeView(drawerView);
			drawerView = null;
			try {
				if (commService != null) {
					commService.unregisterCallBack(commListener);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A first start is not sticky; any other command returns redelivery, so its intent is sent
		// again if the service is killed.
		int startKey = START_NOT_STICKY;
		try {
			/**
			 * 처음 실행되거나 Intent 가 재전달된 경우 화면 크기를 구하고 초기 위치를 읽는다.
			 * 그 외에는 액션 값에 따라 숨김 / 표시 / 중지를 실행 한다.
			 */
			if (startId == 1 || flags == 1) {
				Display display = windowManager.getDefaultDisplay();
				DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics);
				screenWidth = metrics.widthPixels;
                hideDrawer();
				// Missing extras default to 0, the top-left corner. The values are in dp and are
				// only stored here.
				initPositionX = intent.getIntExtra("initPositionX", 0);
				initPositionY = intent.getIntExtra("initPositionY", 0);
			} else {
				String action = intent.getAction();
				int controlAction = -1;
				
				// A switch on a null action throws NullPointerException; the catch below handles
				// it, and the method returns START_NOT_STICKY.
				switch(action) {
					case "PFG_Lib_Definitions.ACTION_FB_CONTROL_STOP" : 
						controlAction = 2;
					break;
					case "PFG_Lib_Definitions.ACTION_FB_CONTROL_SHOW" : 
						controlAction = 1;
					break;
					case "PFG_Lib_Definitions.ACTION_FB_CONTROL_HIDE" : 
						controlAction = 0;
					break;
				}
				
				// An unknown action leaves controlAction at -1 and does nothing, but the command
				// still returns redelivery.
				switch(controlAction) {
					case 0 : 
						hideDrawer();
					break;
					case 1 : 
						showDrawer();
					break;
					case 2 : 
						// Unbinding comes before stopSelf; the resulting onDestroy removes the
						// window view and unregisters the callback.
						unbindService(serviceConnection);
						stopSelf();
					break;
				}
				startKey = START_REDELIVER_INTENT;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return startKey;
	}
}
