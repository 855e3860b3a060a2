/*
 * Close-button click handler that calls closePopup, which reports the close, unbinds if connected
 * and finishes.
 */
package kr.co.solvatia.dev.a_library.AD_Views.popup;

import android.view.View;

final class VPopupCloseListener implements View.OnClickListener
{
    private VPopupActivity activity;
    VPopupCloseListener(VPopupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.closePopup();
    }
}
