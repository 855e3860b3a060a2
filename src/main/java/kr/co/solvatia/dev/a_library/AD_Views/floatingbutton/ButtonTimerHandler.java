package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.os.Handler;
import android.os.Message;

/**
 * 버튼 자동롤링을 위한 Handler Class
 */
final class ButtonTimerHandler extends Handler
{
    private SingleButtonView view;
    ButtonTimerHandler(SingleButtonView view)
    {
        super();
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Moves to the next button and back to the first once the index reaches count.
        view.currentIndex++;

        if (view.currentIndex >= view.count){
            view.resetCurrentIndex();
        }

        // 광고 설정
        view.setAnchorButton();

        // Pending roll messages are removed first, so only one 10-second roll cycle stays queued
        // even if this runs twice.
        view.rollHandler.removeMessages(1);
        view.rollHandler.sendEmptyMessageDelayed(1, 10000);
    }
}
