/*
 * Close-button click handler that delegates to PopupActivity.close, which reports the close,
 * unbinds and finishes the popup.
 */
package kr.co.solvatia.dev.a_library.AD_Views.popup;

import android.view.View;

/**
 * 팝업 닫기 버튼의 활성화된 리스너
 */
final class PopupCloseListener implements View.OnClickListener
{
    private PopupActivity activity;
    PopupCloseListener(PopupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.close();
    }
}
