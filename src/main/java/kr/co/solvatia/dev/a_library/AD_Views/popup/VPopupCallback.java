/*
 * Receives CommService callbacks for VPopupActivity. When an ad arrives it passes the first image
 * to setBannerBitmap and stores the target URL and ad code, which the link click and closePopup
 * use. Status codes and floating-button lists are ignored.
 */
package kr.co.solvatia.dev.a_library.AD_Views.popup;

import android.graphics.Bitmap;

import kr.co.solvatia.dev.a_library.CallBackStub;
import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

final class VPopupCallback extends CallBackStub
{
    private VPopupActivity activity;
    VPopupCallback(VPopupActivity activity)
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
        Bitmap[] list = adData.getImages();
        // Index 0 requires a non-empty image array.
        activity.setBannerBitmap(list[0]);
        activity.linkUrl = adData.getTargetUrl();
        activity.adCode = adData.getAdCode();

    }

    @Override
    public final void onFloatingAdListReceived(FloatingButtonData floatingButtonData)
    {
        // 플로팅 버튼 용 광고가 list 로 내려와도 아무 일도 없다.
    }
}
