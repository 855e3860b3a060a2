/*
 * Receives CommService callbacks for PopupActivity. When an ad arrives it shows the first image,
 * stores the target URL and ad code, then reports the view with the ad's sync key. Status codes
 * and floating-button lists are ignored.
 */
package kr.co.solvatia.dev.a_library.AD_Views.popup;

import android.graphics.Bitmap;

import kr.co.solvatia.dev.a_library.CallBackStub;
import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

final class PopupCallback extends CallBackStub
{
    private PopupActivity activity;
    PopupCallback(PopupActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStatus(int status)
    {
        // do something with status code
    }

    @Override
    public final void onAdReceived(AdData adData)
    {
        // 광고를 seting 한다.
        Bitmap[] list = adData.getImages();

        // Only the first image is used; an empty image array throws here.
        activity.setBannerBitmap(list[0]);
        activity.linkUrl = adData.getTargetUrl();
        activity.adCode = adData.getAdCode();

        activity.logMessage("callback received.");
        activity.requestAdView(adData.getSyncKey());
    }

    @Override
    public final void onFloatingAdListReceived(FloatingButtonData floatingButtonData)
    {
        // 플로팅 버튼 용 광고가 list 로 내려와도 아무 일도 없다.
    }
}
