/*
 * Implements both service connection events as no-ops, so a bind that uses it gets no binder and
 * does not react to a disconnect.
 */
package kr.co.solvatia.dev.a_library;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class EmptyServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
