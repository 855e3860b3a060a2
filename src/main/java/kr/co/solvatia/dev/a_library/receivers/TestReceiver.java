/*
 * Logs the action of every non-null intent it receives and does nothing else.
 */
package kr.co.solvatia.dev.a_library.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null){
            Log.d("TEST", "action : " + intent.getAction());
        }
    }
}
