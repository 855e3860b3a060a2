/*
 * Makes ICommService calls on a service in another process by turning each call into a two-way
 * transaction on its binder. The interface descriptor and the arguments go into one pooled parcel,
 * and the caller blocks until the reply parcel returns. Codes 1 register, 2 unregister and 3
 * request must match CommServiceStub.onTransact.
 */
package kr.co.solvatia.dev.a_library;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import kr.co.solvatia.dev.a_library.data.ActionData;

final class CommServiceProxy implements ICommService {

    private IBinder binder;

    CommServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public void registerCallBack(ICommServiceCallBack callBack) throws RemoteException {
        Parcel sent = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            sent.writeInterfaceToken("kr.co.solvatia.dev.a_library.ICommService");
            // The callback travels as its binder so the service side can wrap it and call back; a
            // null callback is sent as a null binder.
            sent.writeStrongBinder((callBack != null) ? callBack.asBinder() : null);
            binder.transact(1, sent, reply, 0);
            // Rethrows an exception the service side wrote into the reply. After writeNoException
            // it returns normally, and the reply data follows.
            reply.readException();
        } finally {
            reply.recycle();
            sent.recycle();
        }
    }

    @Override
    public void unregisterCallBack(ICommServiceCallBack callBack) throws RemoteException {
        Parcel sent = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            sent.writeInterfaceToken("kr.co.solvatia.dev.a_library.ICommService");
            sent.writeStrongBinder((callBack != null) ? callBack.asBinder() : null);
            binder.transact(2, sent, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            sent.recycle();
        }
    }

    @Override
    public String request(ActionData adData) throws RemoteException {
        Parcel sent = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        String retStr;
        try {
            sent.writeInterfaceToken("kr.co.solvatia.dev.a_library.ICommService");
            if (adData != null) {
                sent.writeInt(1);
                adData.writeToParcel(sent, 0);
            } else {
                sent.writeInt(0);
            }
            binder.transact(3, sent, reply, 0);
            reply.readException();
            // The string follows the exception header, in the order CommServiceStub writes it.
            retStr = reply.readString();
        } finally {
            reply.recycle();
            sent.recycle();
        }

        return retStr;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
