/*
 * Logs the package name and which package event arrived: added, changed, data cleared, removed,
 * replaced or restarted. No branch does more than write a warning log, so the receiver changes no
 * state. Any other action is only logged by the first line.
 */
package kr.co.solvatia.dev.a_library.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PackageInstalledBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each branch calls equalsIgnoreCase on the framework constant, which returns false for a
        // null action, so such an intent matches no branch.
        if ( intent != null ) {
            // Package broadcasts carry a package: URI, whose scheme-specific part is the bare
            // package name.
            Log.w("test", "onReceive() packageName : " + intent.getData().getSchemeSpecificPart());

            // 설치
            if ( Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction()) ) {
                Log.w("test", "onReceive() ACTION_PACKAGE_ADDED");

                // 변경
            } else if ( Intent.ACTION_PACKAGE_CHANGED.equalsIgnoreCase(intent.getAction()) ) {
                Log.w("test", "onReceive() ACTION_PACKAGE_CHANGED");

                // 데이터 삭제
            } else if ( Intent.ACTION_PACKAGE_DATA_CLEARED.equalsIgnoreCase(intent.getAction()) ) {
                Log.w("test", "onReceive() ACTION_PACKAGE_DATA_CLEARED");

                // 제거
            } else if ( Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(intent.getAction()) ) {
                Log.w("test", "onReceive() ACTION_PACKAGE_REMOVED");

                // 업데이트
            } else if ( Intent.ACTION_PACKAGE_REPLACED.equalsIgnoreCase(intent.getAction()) ) {
                // An app update also delivers removed and added broadcasts alongside this one, and
                // each is logged separately since only the action is checked.
                Log.w("test", "onReceive() ACTION_PACKAGE_REPLACED");

                // 다시시작
            } else if ( Intent.ACTION_PACKAGE_RESTARTED.equalsIgnoreCase(intent.getAction()) ) {
                Log.w("test", "onReceive() ACTION_PACKAGE_RESTARTED");
            }
        }
    }
}
