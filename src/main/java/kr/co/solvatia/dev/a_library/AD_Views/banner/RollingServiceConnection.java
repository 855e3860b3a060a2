/*
 * Links the rolling banner view to the comm service. On connect it stores the service interface on
 * the view, registers the view's callback and requests a banner. On disconnect it clears the
 * stored interface.
 */
package kr.co.solvatia.dev.a_library.AD_Views.banner;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import kr.co.solvatia.dev.a_library.CommServiceStub;
import kr.co.solvatia.dev.a_library.data.ActionData;
import kr.co.solvatia.dev.a_library.type.AdType;

final class RollingServiceConnection implements ServiceConnection {
    private RollingADView rollingView;

    RollingServiceConnection(RollingADView owner) { this.rollingView = owner; }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        rollingView.service = CommServiceStub.asInterface(service);

        try {
            Log.d(RollingADView.DEBUG_TAG, "onServiceConnected.. !");
            // Registration runs before the request, so a RemoteException here skips the request
            // and goes to the outer catch, which logs it.
            rollingView.service.registerCallBack(rollingView.adListener);

            try {
                if (rollingView.service != null) {
                    // 서비스가 연결되면 배너 뷰 표시 여부와 상관없이 바로 배너를 요청함
                    ActionData actionData = new ActionData(1, AdType.BANNER);
                    // The request carries action 1 with the banner ad type; a failure of this call
                    // is printed by the inner catch instead of being logged.
                    rollingView.service.request(actionData);
                }
                else {
                    Log.d("TEST", "mService is null..");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (RemoteException e) {
            Log.e(RollingADView.DEBUG_TAG, "onServiceConnected error", e);
        }
    }
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The view sees null here until the next connect stores a fresh interface.
        rollingView.service = null;
    }
}
