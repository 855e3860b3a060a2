/*
 * Ties the library to the lifecycle of each activity it observes: a resume shows the floating
 * button, a pause sends a pause action log and then hides the button, and a destroy sends an exit
 * log. Create, start, stop and state-save events do nothing.
 */
package kr.co.solvatia.dev.a_library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kr.co.solvatia.dev.a_library.type.ActLogType;

final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private PFG_Lib lib;

    ActivityLifecycleListener(PFG_Lib lib) {
        this.lib = lib;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.lib.showFloatingBtnUI();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.lib.sendActionLog(ActLogType.ACT_LOG_PAUSE);
        this.lib.hideFloatingBtnUI();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // No button call is needed here, because the pause that comes before a destroy has already
        // hidden the button.
        this.lib.sendActionLog(ActLogType.ACT_LOG_EXIT);
    }
}
