/*
 * Handles a click on the video player: it opens linkUrl in an ACTION_VIEW handler, then closes the
 * popup.
 */
package kr.co.solvatia.dev.a_library.AD_Views.popup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

@SuppressWarnings("ALL")
final class VPopupLinkListener implements View.OnClickListener
{
    private VPopupActivity activity;
    VPopupLinkListener(VPopupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // 링크 연결
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.linkUrl));
        // NEW_TASK is required because the activity is started through the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.context.startActivity(intent);

        // 팝업 종료
        activity.closePopup();
    }
}
