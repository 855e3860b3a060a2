/*
 * Click handler that tells its SingleButtonView to open its current link, whichever view was
 * clicked.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.view.View;

/**
 * 각 버튼 객체에 대한 클릭 리스너.
 */
final class ButtonClickListener implements View.OnClickListener
{
    private SingleButtonView view;
    ButtonClickListener(SingleButtonView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        view.openCurrentLink();
    }
}
