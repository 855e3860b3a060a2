/*
 * When the ad image is clicked, opens the popup's current linkUrl in whatever app handles
 * ACTION_VIEW. The popup stays open.
 */
package kr.co.solvatia.dev.a_library.AD_Views.popup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 이미지 팝업을 클릭하는 경우 연결 링크로 이동 시키기 위한 클릭 리스너
 */
final class PopupLinkListener implements View.OnClickListener
{
    private PopupActivity activity;

    PopupLinkListener(PopupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        final Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(activity.linkUrl));
        // NEW_TASK is needed because the activity is started through the application context
        // rather than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.context.startActivity(intent);
    }
}
