/*
 * Shows a video ad popup: a YouTube player view filling 80% of the screen, above a close-button
 * row. onCreate builds the layout, starts player initialization and binds to CommService. On
 * success, initialization loads a fixed video. VPopupServiceConnection stores the interface,
 * registers callback and sends the initial request, and VPopupCallback stores linkUrl and adCode.
 * Clicking the player opens linkUrl and then closes the popup. The close button runs closePopup,
 * which reports the close, unbinds if connected and finishes.
 */
package kr.co.solvatia.dev.a_library.AD_Views.popup;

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
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import kr.co.solvatia.dev.a_library.CommService;
import kr.co.solvatia.dev.a_library.ICommService;
import kr.co.solvatia.dev.a_library.ICommServiceCallBack;
import kr.co.solvatia.dev.a_library.data.ActionData;
import kr.co.solvatia.dev.a_library.type.ActLogType;
import kr.co.solvatia.dev.a_library.type.AdType;

/**
 * 비디오 광고 팝업을 위한 Activity Class
 */
@SuppressWarnings("ALL")
public class VPopupActivity extends YouTubeFailureRecoveryActivity
{
    private YouTubePlayerView playerView;

    /**
     * Used as the link until VPopupCallback replaces it with the ad's target URL.
     */
    String linkUrl = "http://google.com";
    String adCode = "";
    Context context;

    ICommService service = null;
    ICommServiceCallBack callback = new VPopupCallback(this);
    private ServiceConnection serviceConnection = new VPopupServiceConnection(this);

    /**
     * Set true by VPopupServiceConnection only after callback registration succeeds and the
     * interface is non-null.
     */
    boolean serviceReady;

    /**
     * 팝업 종료 작업을 담당
     * - 서비스와 unbind 하고 자신도 종료
     */
    protected final void closePopup()
    {
        // Log 발생
        // The close event is sent before unbinding, because the service cannot be reached once
        // unbound.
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

        // Service release
        if (service != null) {
            unbindService(serviceConnection);
        }

        finish();
    }

    /**
     * 콜백으로 받은 비트맵으로 drawable 을 생성함
     * @param bitmap
     */
    public final void setBannerBitmap(Bitmap bitmap)
    {
        BitmapDrawable bmd = new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    protected final YouTubePlayer.Provider getPlayerProvider()
    {
        // Returns the view created in onCreate. The base class uses it to retry initialization
        // after a recovery dialog.
        return playerView;
    }

    /**
     * playerView 에 비디오 로드하기.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
    {
        // wasRestored is true when the player resumes from saved state, so style and video are set
        // only on a fresh start.
        if (!wasRestored) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

            // 세팅되는 비디오 ID
            player.loadVideo("FaxGWhzjRaA");
        }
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
        // Same sizing as the image popup, 80% of each display side. For example, 720x1280 gives a
        // 576x1024 layout.
        int width = (int)(dimension.widthPixels * 0.8);
        int height = (int)(dimension.heightPixels * 0.8);

        LinearLayout adLayout = new LinearLayout(context);
        adLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        adLayout.setOrientation(LinearLayout.VERTICAL);

        // 1. 플레이어뷰 생성
        // 플레이어는 YouTubeBaseActivity 인 이 Activity 로 만들고, 닫기 버튼 줄을 뺀 나머지 높이를 채운다.
        playerView = new YouTubePlayerView(this);
        // A height of 0 with weight 1 lets the player fill the height left after the close-button
        // row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        playerView.setLayoutParams(params);

        // 초기화.
        // 내부적으로 onInitializationSuccess 를 호출.
        String developerKey = "YOUR_YOUTUBE_API_KEY";
        // The activity itself is the OnInitializedListener, so the result arrives in
        // onInitializationSuccess or the inherited onInitializationFailure.
        playerView.initialize(developerKey, this);

        playerView.setOnClickListener(new VPopupLinkListener(this));
        adLayout.addView(playerView);

        // 1. 버튼 레이아웃 생성
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Service Binding
        final Intent intent = new Intent(context, CommService.class);
        intent.setAction(ICommService.class.getName());
        // Binding is asynchronous. Until VPopupServiceConnection connects, service stays null and
        // closePopup skips both the request and the unbind.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // 2. 창 닫기 버튼 생성
        Button closeButton = new Button(context);
        // The button is 20% of the display height, for example 256 px on a 1280 px display.
        int buttonHeight = (int)(dimension.heightPixels * 0.2);
        closeButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight));
        closeButton.setOnClickListener(new VPopupCloseListener(this));
        buttonLayout.addView(closeButton);

        adLayout.addView(buttonLayout);
        setContentView(adLayout);
    }
}
