package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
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

/**
 * Overlay service that shows one floating ad button in its own window and gets the ad list from
 * the bound CommService. The button stays hidden, and touches are ignored, until that list
 * arrives.
 */
public class FloatingADSingleButtonService extends Service {

	protected IconData iconData;
	protected String buttonKey;

	protected FloatingButtonData floatingButtonData;

	boolean dragStarted;

	/**
	 * floating 버튼을 컨트롤할 윈도우 매니져 객체
	 */
	WindowManager windowManager;

	/**
	 * floating 버튼 표시에 필요한 정보를 설정할 평메터 객체
	 */
	WindowManager.LayoutParams windowParams;

	/**
	 * floating 버튼 뷰 객체
	 */
	SingleButtonView buttonView;

	/**
	 * 화면의 폭
	 */
	private int screenWidth;

	boolean moved = false;

	private Context appContext;

	// floating 버튼의 초기 위치
	int initX;
	int initY;

	// 드래그 시작 시점의 floating 버튼 위치
	int startParamX;
	int startParamY;
	
	/**
	 * floating 버튼의 상태값을 전달 받을 리스너 객체
	 */
	private FloatingButtonListener statusListener = new SingleButtonStatusListener(
			this);

	/**
	 * Becomes true only after the ad list has been applied. While it is false, the touch listener
	 * ignores every event.
	 */
	boolean ready;

	/**
	 * 백그라운드 서비스와의 통신에 사용할 클라이언트 객체
	 */
	ICommService commService;

	/**
	 * 백그라운드 서비스로부터 이벤트를 받을 콜백 객체
	 */
	ICommServiceCallBack serviceCallback;

	/**
	 * 백그라운드 서비스와의 연결에 사용할 서비스 커넥션 객체
	 */
	private ServiceConnection serviceConnection;

	public FloatingADSingleButtonService() {
		new EmptyHandler();
		ready = false;
		commService = null;
		serviceCallback = new SingleButtonServiceCallback(this);
		serviceConnection = new FloatingButtonServiceConnection(this);
	}


	/**
	 * dp 값을 px 값으로 변환
	 * 
	 * @param dp
	 *            dp 값
	 * @return px 값
	 */
	private int dpToPx(int dp) {
		// Scales by display density and truncates toward zero. For example, 10 dp at density 1.5
		// gives 15 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				appContext.getResources().getDisplayMetrics());
	}

	final void showButton() {
		buttonView.setVisibility(View.VISIBLE);
	}


	final void hideButton() {
		buttonView.setVisibility(View.GONE);
	}

	/**
	 * 현재 광고 코드로 액션(6)을 백그라운드 서비스에 요청
	 */
	final void sendAdAction() {
		try {
			if (commService != null) {
				// Action code 6 carries the button key and the ad code of the ad now shown.
				// getCurrentAdCode indexes into the view's ad data, so that data must already be
				// set.
				ActionData actionData = new ActionData(6, buttonKey,
						buttonView.getCurrentAdCode());
				commService.request(actionData);
			} else {
				Log.d("[FADSingleBtnService]", "mService is null..");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * floating 버튼을 초기 위치(dp)로 이동
	 */
	final void applyInitialPosition() {
		// initX and initY hold dp values from the start intent. windowParams take pixels measured
		// from the top-left corner set in onCreate.
		windowParams.x = dpToPx(initX);
		windowParams.y = dpToPx(initY);
		windowManager.updateViewLayout(buttonView, windowParams);
	}

	/**
	 * @param logMessage
	 *            logMessage
	 */
	protected static void logMessage(String logMessage) {
		Log.d("[FADSingleBtnService]", logMessage);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("[FADSingleBtnService]", "onBind()!");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this.getApplicationContext();
		if (buttonView == null) {
			buttonView = new SingleButtonView(this);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			buttonView.setLayoutParams(params);
			buttonView.setOnStatusChangeListener(statusListener);
			buttonView.setOnTouchListener(new SingleButtonTouchListener(this));
			buttonView.setRolling(true);
		}

		// TYPE_PHONE draws above other apps. FLAG_NOT_FOCUSABLE leaves key input with the window
		// underneath.
		windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		// Top-left gravity makes windowParams.x and y offsets from the screen's top-left corner,
		// which the drag code relies on.
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// The window is added before any ad data exists. onStartCommand hides the view until the
		// list is received.
		windowManager.addView(buttonView, windowParams);

		Intent serviceLaunchIntent = new Intent(appContext, CommService.class);

		serviceLaunchIntent.setAction(ICommService.class.getName());

		// BIND_NOT_FOREGROUND keeps this binding from raising CommService to foreground priority.
		bindService(serviceLaunchIntent, serviceConnection, Context.BIND_NOT_FOREGROUND);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		logMessage("onDestroy()");
		super.onDestroy();

		// buttonView is cleared after removal so the window is never removed twice. The callback
		// is unregistered only along with that removal.
		if (windowManager != null && buttonView != null) {
			windowManager.removeView(buttonView); // remove window view
			buttonView = null;

			try {
				if (commService != null) {
					commService.unregisterCallBack(serviceCallback); // remove
																		// service
																		// callback
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStartCommand(android.content.Intent, int,
	 * int)
	 */
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// START_NOT_STICKY is returned for the first start. Control commands return
		// START_REDELIVER_INTENT.
		int taskType = START_NOT_STICKY;

		try {
			// The first start, or a redelivered intent (flags 1), is handled as initial setup
			// rather than as a control command.
			if (startId == 1 || flags == 1) {
				Display display = windowManager.getDefaultDisplay();
				DisplayMetrics outMetrics = new DisplayMetrics();
				display.getMetrics(outMetrics);
				screenWidth = outMetrics.widthPixels; // 화면의 전체 폭
				// 광고 목록을 받을 때까지 버튼을 숨김
				buttonView.setVisibility(View.GONE);

				// A missing extra gives position 0.
				initX = intent.getIntExtra("initPositionX", 0);
				initY = intent.getIntExtra("initPositionY", 0);

			} else {
				// A null intent or action throws here. The catch below then returns
				// START_NOT_STICKY.
				String intentAction = intent.getAction();
				int status = -1;
				// Define action for floating button server
				switch (intentAction) {
				case "PFG_Lib_Definitions.ACTION_FB_CONTROL_SHOW":
					status = 1;
					break;

				case "PFG_Lib_Definitions.ACTION_FB_CONTROL_HIDE":
					status = 0;
					break;
				case "PFG_Lib_Definitions.ACTION_FB_CONTROL_STOP":
					status = 2;
					break;
				}

				// An unknown action leaves status at -1 and changes nothing.
				switch (status) {
				case 0:
					// need to hide floating ad button
					hideButton();
					break;

				case 1:
					// floating AD is hide, need to show info
					showButton();
					break;

				case 2:
					// Unbinds first, then stops. onDestroy then removes the window.
					unbindService(serviceConnection);
					stopSelf();
					break;
				}

				taskType = START_REDELIVER_INTENT;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return taskType;
	}
}
