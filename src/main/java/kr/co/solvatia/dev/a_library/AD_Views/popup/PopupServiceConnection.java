/*
 * Connects PopupActivity to CommService. It stores the interface in the activity's service field,
 * registers the activity's callback, and sends one initial popup ad request. On disconnect it
 * clears the field, so the activity's null checks skip later requests.
 */
package kr.co.solvatia.dev.a_library.AD_Views.popup;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import kr.co.solvatia.dev.a_library.CommServiceStub;
import kr.co.solvatia.dev.a_library.data.ActionData;
import kr.co.solvatia.dev.a_library.type.AdType;

final class PopupServiceConnection implements ServiceConnection
{
    private PopupActivity activity;
    PopupServiceConnection(PopupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service)
    {
        // Stored on the activity so requestAdView and close use the same interface.
        activity.service = CommServiceStub.asInterface(service);
        try {
            Log.d("test", "onServiceConnected.. !");
            // 콜백 등록
            activity.service.registerCallBack(activity.callback);

            // 최초 1회 request 동작
            try {
                // The request comes after registration so the ad reply reaches PopupCallback. If
                // registration throws, the outer catch logs the error and nothing is requested.
                if (activity.service != null) {
                    final ActionData actionData = new ActionData(1, AdType.POPUP_END);
                    activity.service.request(actionData);
                }
                else {
                    Log.d("TEST", "mService is null..");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        } catch (RemoteException e) {
            Log.e("test", "onServiceConnected error", e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className)
    {
        activity.service = null;
    }
}
