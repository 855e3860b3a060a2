/*
 * Starts PopupActivity through a one-shot PendingIntent when the popup action arrives. The second
 * popup action is only logged, and any other action is ignored.
 */
package kr.co.solvatia.dev.a_library.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kr.co.solvatia.dev.a_library.AD_Views.popup.PopupActivity;

public class PFG_Lib_BroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null){
            String action = intent.getAction();
            Log.d("PGLibBRecver", "action : " + action);

            switch ( action ){
                // Case labels match the whole literal text, so the sender's action must be exactly
                // this string, prefix included.
                case "PFG_Lib_Definitions.ACTION_SHOW_POPUP":
                    // FLAG_ONE_SHOT lets this PendingIntent be sent only once, after which the
                    // system cancels it.
                    PendingIntent pendingIntent = PendingIntent.getActivity (context, 0, new Intent(context, PopupActivity.class), PendingIntent.FLAG_ONE_SHOT);

                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                    break;

                case "PFG_Lib_Definitions.ACTION_SHOW_VPOPUP":
                    Log.d("TEST", "recv ACTION_SHOW_VPOPUP");
                    break;

                default:
                    break;
            }
        }
    }
}
