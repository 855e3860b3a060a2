/*
 * When the bind completes, stores the service's interface in the library's mService and registers
 * the library's callback with it. On disconnect it clears mService, so later calls see null.
 */
package kr.co.solvatia.dev.a_library;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

final class LibServiceConnection implements ServiceConnection {

    private PFG_Lib lib;

    LibServiceConnection(PFG_Lib lib) {
        this.lib = lib;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {

        lib.mService = CommServiceStub.asInterface(service);

        try {
            // A failed registration is only logged, and mService stays set.
            lib.mService.registerCallBack(lib.mCallBack);
        } catch (RemoteException re) {
            Log.e("test", "onServiceConnected error", re);
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        lib.mService = null;
    }
}
