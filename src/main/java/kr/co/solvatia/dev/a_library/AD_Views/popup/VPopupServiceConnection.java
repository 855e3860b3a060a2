/*
 * Connects VPopupActivity to CommService. It stores the interface in the activity's service field,
 * registers the activity's callback, marks serviceReady and sends one initial popup ad request. On
 * disconnect it clears service, so closePopup skips its request and unbind.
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

final class VPopupServiceConnection implements ServiceConnection
{
    private VPopupActivity activity;
    VPopupServiceConnection(VPopupActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The callback is registered before the initial request so its reply has a receiver. A
     * registration failure skips both the request and serviceReady.
     */
    @Override
    public final void onServiceConnected(ComponentName className, IBinder service)
    {
        // Written to the activity so closePopup can send the close event through the same
        // interface.
        activity.service = CommServiceStub.asInterface(service);
        try {
            Log.d("test", "onServiceConnected.. !");
            // 콜백 등록
            activity.service.registerCallBack(activity.callback);

            // 최초 1회 request 동작
            try {
                if (activity.service != null) {
                    // Set before the request, so it stays true even if that request throws.
                    activity.serviceReady = true;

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
        // serviceReady is left as it is; only service is cleared.
        activity.service = null;
    }
}
