/*
 * Entry point an app uses to drive the ad library. init starts CommService with the app code, then
 * binds to it, registers activity lifecycle callbacks and a popup receiver; terminate undoes these
 * steps. The floating-button methods send action intents to one of two button services, picked by
 * the stored UI model. setFBInitPosition must run before startFloatingADUI to take effect, and
 * show, hide and stop do nothing until startFloatingADUI has run.
 */
package kr.co.solvatia.dev.a_library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.FloatingADDrawerService;
import kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.FloatingADSingleButtonService;
import kr.co.solvatia.dev.a_library.data.ActionData;
import kr.co.solvatia.dev.a_library.receivers.PFG_Lib_BroadcastReceiver;
import kr.co.solvatia.dev.a_library.type.ActLogType;

public class PFG_Lib {
  /**
   * Status values that CommServiceHandler passes to the callbacks' onStatus.
   */
  public final static int ON_LOAD = 1;
  public final static int ON_FAILED = 2;
  public static final int FLOATING_AD_SINGLE_BUTTON_MODEL = 1;
  public static final int FLOATING_AD_DRAWER_MODEL = 2;
  /**
   * Value 3 continues the status codes above, not the UI model constants beside it.
   */
  public static final int FLOATING_AD_DATA_DOWNLOAD_FAILED = 3;

  private final String LOG_TAG = "[PFG_Library]";

  private Context mContext;

  PFG_Lib_BroadcastReceiver mPFG_Lib_BroadcastReceiver;
  /**
   * Static, so all instances share one listener and the last setPopupListener call wins.
   */
  public static PFG_Listener mPFG_Listener;
  boolean isFBStarted = false;
  /**
   * 0 until startFloatingADUI runs; any value other than FLOATING_AD_DRAWER_MODEL selects the
   * single-button service.
   */
  private int mFloatingADUIModel = 0;
  private boolean onPopupShowing = false;
  boolean isDebuggable = false;

  //FloatingButton 플로팅 버튼의 Init X, Y 좌표.
  private int mFloatingAD_X = 0;
  private int mFloatingAD_Y = 0;

  private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
  /**
   * Stays null until the bound connection supplies the interface; until then sendActionLog drops
   * its logs.
   */
  ICommService mService = null;

  ICommServiceCallBack mCallBack = new CallBackImpl(this);
  private ServiceConnection mConnection = new LibServiceConnection(this);
  private ServiceConnection mConnection2 = new EmptyServiceConnection();

  public PFG_Lib(Context context) {
    mContext = context;
  }

  // 연결된 서비스가 있으면 액션 로그를 전달한다.
  void sendActionLog(ActLogType logType) {
    try {
      // A log sent right after init, before the binding completes, is dropped without any error.
      if (mService != null) {
        ActionData logData = new ActionData(logType);
        mService.request(logData);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public void hideFloatingBtnUI() {
    if (isFBStarted) {
      Intent intent = null;
      switch (mFloatingADUIModel) {
        case FLOATING_AD_DRAWER_MODEL:
          intent = new Intent(mContext, FloatingADDrawerService.class);
          break;

        default:
          intent = new Intent(mContext, FloatingADSingleButtonService.class);
          break;
      }
      intent.setAction("PFG_Lib_Definitions.ACTION_FB_CONTROL_HIDE");
      mContext.startService(intent);
    }
  }

  public void init(String appCode, Activity activity) {
    // registerActivityLifecycleCallbacks exists only from API level 14.
    if (Build.VERSION.SDK_INT >= 14) {
      mActivityLifecycleCallbacks = new ActivityLifecycleListener(this);
      activity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    Log.d(LOG_TAG, "start Comm Service");
    Intent intent = new Intent(mContext, CommService.class);
    intent.putExtra("intentCodeAppCode", appCode);
    // Starting the service first makes onStartCommand receive the app code and keeps the service
    // alive apart from this binding.
    mContext.startService(intent);
    Intent intent2 = new Intent(mContext, CommService.class);
    // The action must equal the ICommService class name, or onBind returns null.
    intent2.setAction(ICommService.class.getName());
    mContext.bindService(intent2, mConnection, Context.BIND_ADJUST_WITH_ACTIVITY);

    mPFG_Lib_BroadcastReceiver = new PFG_Lib_BroadcastReceiver();
    IntentFilter filter = new IntentFilter("PFG_Lib_Definitions.ACTION_SHOW_POPUP");
    filter.addAction("PFG_Lib_Definitions.ACTION_SHOW_VPOPUP");
    // Unregistered in terminate, which must run before mContext is destroyed.
    mContext.registerReceiver(mPFG_Lib_BroadcastReceiver, filter);
  }

  // 플로팅 버튼의 시작 좌표를 설정한다.
  public void setFBInitPosition(int floatingAD_x, int floatingAD_y) {
    mFloatingAD_X = floatingAD_x;
    mFloatingAD_Y = floatingAD_y;
  }

  public void setPopupListener(PFG_Listener listener) {
    mPFG_Listener = listener;
  }

  public void showFloatingBtnUI() {
    if (isFBStarted) {
      Intent intent = null;
      switch (mFloatingADUIModel) {
        case FLOATING_AD_DRAWER_MODEL:
          intent = new Intent(mContext, FloatingADDrawerService.class);
          break;

        default:
          intent = new Intent(mContext, FloatingADSingleButtonService.class);
          break;
      }
      intent.setAction("PFG_Lib_Definitions.ACTION_FB_CONTROL_SHOW");
      mContext.startService(intent);
    }
  }

  public void startFloatingADUI(int buttonType) {
    // Saved so that later show, hide and stop calls reach the same service.
    mFloatingADUIModel = buttonType;
    Intent intent = null;
    switch (buttonType) {
      case FLOATING_AD_DRAWER_MODEL:
        intent = new Intent(mContext, FloatingADDrawerService.class);
        break;

      default:
        intent = new Intent(mContext, FloatingADSingleButtonService.class);
        break;
    }
    intent.setAction("PFG_Lib_Definitions.ACTION_SHOW_FLOATING_BUTTON");
    // The position is read at this moment, so calling setFBInitPosition afterwards does not move a
    // button that is already running.
    intent.putExtra("initPositionX", mFloatingAD_X);
    intent.putExtra("initPositionY", mFloatingAD_Y);

    mContext.startService(intent);
    isFBStarted = true;
  }

  public void stopFloatingBtnUIService() {
    if (isFBStarted) {
      Intent intent = null;
      switch (mFloatingADUIModel) {
        case FLOATING_AD_DRAWER_MODEL:
          intent = new Intent(mContext, FloatingADDrawerService.class);
          break;

        default:
          intent = new Intent(mContext, FloatingADSingleButtonService.class);
          break;
      }
      intent.setAction("PFG_Lib_Definitions.ACTION_FB_CONTROL_STOP");
      mContext.startService(intent);
    }
    // Cleared even when no button was started, so this method can run more than once.
    isFBStarted = false;
  }

  public void terminate() {
    if (mPFG_Lib_BroadcastReceiver != null) {
      try {
        // The catch absorbs the exception thrown when the receiver is no longer registered.
        mContext.unregisterReceiver(mPFG_Lib_BroadcastReceiver);
        mPFG_Lib_BroadcastReceiver = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (mActivityLifecycleCallbacks != null) {
      ((Application) mContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
      mActivityLifecycleCallbacks = null;
    }
    stopFloatingBtnUIService();
    // unbindService throws IllegalArgumentException when nothing is bound, so terminate must be
    // called once per init.
    mContext.unbindService(mConnection);
    Intent intent = new Intent(mContext, CommService.class);
    // Stopping the service runs its onDestroy, which queues the exit log.
    mContext.stopService(intent);
  }
}
