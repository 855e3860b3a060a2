/*
 * Shows an image ad popup sized to 80% of the screen, with the image above a close-button row.
 * onCreate builds the layout and binds to CommService. PopupServiceConnection then stores the
 * interface in service, registers callback and requests an ad. PopupCallback fills the image,
 * linkUrl and adCode, then reports the view through requestAdView. Clicking the image opens
 * linkUrl through PopupLinkListener. The close button runs close(), which reports the close,
 * notifies the library listener, unbinds and finishes.
 */
package kr.co.solvatia.dev.a_library.AD_Views.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.solvatia.dev.a_library.CommService;
import kr.co.solvatia.dev.a_library.ICommService;
import kr.co.solvatia.dev.a_library.ICommServiceCallBack;
import kr.co.solvatia.dev.a_library.PFG_Lib;
import kr.co.solvatia.dev.a_library.data.ActionData;
import kr.co.solvatia.dev.a_library.type.ActLogType;
import kr.co.solvatia.dev.a_library.type.AdType;

/**
 * 광고 팝업을 위한 Activity Class
 */
@SuppressWarnings("ALL")
public class PopupActivity extends Activity
{
    /**
     * Holds the runtime class name, so a subclass logs under its own name.
     */
    final String logTag = getClass().getName();
    private ImageView imageView;

    /**
     * linkUrl and adCode are filled in by PopupCallback when an ad arrives. A close before that
     * sends an empty ad code.
     */
    String linkUrl = "";
    String adCode = "";
    Context context;

    /**
     * Null until PopupServiceConnection connects, and again after a disconnect. Both request
     * methods here check it before use.
     */
    ICommService service = null;
    ICommServiceCallBack callback = new PopupCallback(this);
    private ServiceConnection serviceConnection = new PopupServiceConnection(this);

    void logMessage(String message)
    {
        Log.d(logTag, message);
    }

    /**
     * 광고 조회를 서비스에 알림
     * @param syncKey  수신한 광고의 sync key
     */
    void requestAdView(String syncKey)
    {
        // Only RemoteException is caught; it is printed and the popup carries on.
        try {
            if (service != null) {
                final ActionData actionData = new ActionData(5, syncKey, adCode);
                service.request(actionData);
            }
            else {
                Log.d("TEST", "mService is null..");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 팝업 종료 작업을 담당
     * - 서비스와 unbind 하고 자신도 종료
     */
    protected final void close()
    {
        try {
            if (service != null) {
                final ActionData actionData = new ActionData(ActLogType.ACT_LOG_POPUP_CLOSE, AdType.POPUP_END, adCode);
                service.request(actionData);
            }
            else {
                Log.d("TEST", "mService is null..");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // These steps run whether or not the close request was sent.
        PFG_Lib.mPFG_Listener.onClose();
        unbindService(serviceConnection);
        finish();
    }

    /**
     * 콜백으로 받은 비트맵을 화면에 뿌림
     * @param bitmap
     */
    public final void setBannerBitmap(Bitmap bitmap)
    {
        BitmapDrawable bmd = new BitmapDrawable(getResources(), bitmap);
        imageView.setImageDrawable(bmd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // UI 작업을 진행
        context = getApplicationContext();

        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        DisplayMetrics dimension = new DisplayMetrics();
        disp.getMetrics(dimension);
        // Both sides are 80% of the display, truncated to int. For example, a 1080x1920 display
        // gives an 864x1536 layout.
        int width = (int)(dimension.widthPixels * 0.8);
        int height = (int)(dimension.heightPixels * 0.8);

        LinearLayout adLayout = new LinearLayout(context);
        adLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        adLayout.setOrientation(LinearLayout.VERTICAL);

        // 1. 이미지뷰 생성
        // 이미지는 닫기 버튼 줄을 뺀 나머지 높이를 채운다.
        imageView = new ImageView(context);
        // A height of 0 with weight 1 makes the image take whatever height the close-button row
        // leaves.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        imageView.setLayoutParams(params);

        // directUrl
        if (linkUrl == "") {
            linkUrl = "http://daum.net";
        }
        // The listener reads linkUrl at click time, so a URL set later by the callback is the one
        // used.
        imageView.setOnClickListener(new PopupLinkListener(this));
        adLayout.addView(imageView);

        // 1. 버튼 레이아웃 생성
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Service Binding
        final Intent intent = new Intent(context, CommService.class);
        intent.setAction(ICommService.class.getName());
        // Binding is asynchronous, so service stays null until
        // PopupServiceConnection.onServiceConnected runs.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // 2. 창 닫기 버튼 생성
        Button closeButton = new Button(context);
        // The button is 20% of the display height. For example, it is 384 px on a 1920 px display,
        // inside the 1536 px layout.
        int buttonHeight = (int)(dimension.heightPixels * 0.2);
        closeButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight));
        closeButton.setOnClickListener(new PopupCloseListener(this));
        buttonLayout.addView(closeButton);

        adLayout.addView(buttonLayout);
        setContentView(adLayout);
    }
}
