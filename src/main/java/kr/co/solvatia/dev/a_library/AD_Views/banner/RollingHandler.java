/*
 * Drives the banner rotation for a RollingADView: each message advances the view's index and
 * reposts itself after 3000 ms until the view is stopped.
 */
package kr.co.solvatia.dev.a_library.AD_Views.banner;

import android.os.Handler;
import android.os.Message;

final class RollingHandler extends Handler{
    private RollingADView owner;

    RollingHandler(RollingADView owner) { this.owner = owner; }

    @Override
    public final void handleMessage(Message msg) {
        if (!owner.stopped) {
            owner.bannerIndex++;
            // The index wraps into 0 to 2; for example, bannerIndex 4 gives 1.
            owner.setBannerImage_test(owner.bannerIndex % 3);
            this.sendEmptyMessageDelayed(msg.what, 3000);
        }
    }
}
