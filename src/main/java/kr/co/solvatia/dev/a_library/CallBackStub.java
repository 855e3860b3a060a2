/*
 * Receiving side of the callback interface, extended by CallBackImpl. The constructor attaches
 * this object under the interface descriptor. As a result, asInterface on a binder from the same
 * process returns the object itself and calls are direct, while a binder from another process is
 * wrapped in a CallBackProxy. Incoming transactions are checked against the descriptor, unpacked,
 * and passed to the abstract callback methods.
 */
package kr.co.solvatia.dev.a_library;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

public abstract class CallBackStub extends Binder implements ICommServiceCallBack {
    public CallBackStub() {
        attachInterface(this, "kr.co.solvatia.dev.a_library.ICommServiceCallBack");
    }

    public static ICommServiceCallBack asInterface(IBinder obj) {
        if (obj == null)
            return null;

        // queryLocalInterface finds an object only when the constructor above attached it in this
        // process.
        IInterface iin = obj.queryLocalInterface("kr.co.solvatia.dev.a_library.ICommServiceCallBack");
        if (iin != null && iin instanceof ICommServiceCallBack)
            return (ICommServiceCallBack) iin;

        return new CallBackProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // This is the framework's descriptor query, answered with the same descriptor string.
            case INTERFACE_TRANSACTION:
                reply.writeString("kr.co.solvatia.dev.a_library.ICommServiceCallBack");
                return true;
            // status
            case 3:
                data.enforceInterface("kr.co.solvatia.dev.a_library.ICommServiceCallBack");
                onStatus(data.readInt());
                return true;
            // ad received
            case 1:
                data.enforceInterface("kr.co.solvatia.dev.a_library.ICommServiceCallBack");
                AdData adData = null;
                if ((0 != data.readInt())) adData = AdData.CREATOR.createFromParcel(data);
                onAdReceived(adData);
                return true;
            // floating ad list received
            case 2:
                data.enforceInterface("kr.co.solvatia.dev.a_library.ICommServiceCallBack");
                FloatingButtonData floatingAdData = null;
                if ((0 != data.readInt())) floatingAdData = FloatingButtonData.CREATOR.createFromParcel(data);
                onFloatingAdListReceived(floatingAdData);
                return true;
        }
        // Unknown codes fall back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
