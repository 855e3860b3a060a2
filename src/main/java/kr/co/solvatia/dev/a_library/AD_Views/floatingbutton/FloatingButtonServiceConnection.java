/*
 * Links FloatingADSingleButtonService to the communication service. On connection it stores the
 * wrapped interface in that service's commService field, registers that service's callback, and
 * sends one initial floating-button ad request. On disconnection it sets commService back to null.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import kr.co.solvatia.dev.a_library.CommServiceStub;
import kr.co.solvatia.dev.a_library.data.ActionData;
import kr.co.solvatia.dev.a_library.type.AdType;

/**
 * 플로팅 버튼을 위한 ServiceConnection class
 * - 등록된 콜백이 실행되도록 하고, 최초 1회 콜 실행 수행
 */
final class FloatingButtonServiceConnection implements ServiceConnection
{
    private FloatingADSingleButtonService service;

    FloatingButtonServiceConnection(FloatingADSingleButtonService service)
    {
        this.service = service;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder)
    {
        // The wrapped interface is stored on the owning service rather than here, so it stays
        // reachable after this callback returns.
        service.commService = CommServiceStub.asInterface(binder);
        try {
            // Registration comes first so the reply to the request below has a receiver. If
            // registration throws, the outer catch logs the error and no request is sent.
            service.commService.registerCallBack(service.serviceCallback);

            try {
                if (service.commService != null) {
                    final ActionData actionData = new ActionData(42, AdType.FLOATING_AD_SINGLE_BTN);
                    service.commService.request(actionData);
                }
                else {
                    FloatingADSingleButtonService.logMessage("mService is null..");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        } catch (RemoteException e) {
            FloatingADSingleButtonService.logMessage("onServiceConnected error : " + e.getMessage());
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className)
    {
        FloatingADSingleButtonService.logMessage("onServiceDisconnected()");
        service.commService = null;
    }
}
