/*
 * Sends callback calls to a callback object in another process. Each method writes the interface
 * descriptor and then its arguments into a pooled parcel, and issues a one-way transaction. The
 * transaction code (status 3, ad 1, list 2) must match the one CallBackStub.onTransact reads. No
 * reply parcel is used, so the call returns without waiting for the receiver.
 */
package kr.co.solvatia.dev.a_library;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

final class CallBackProxy implements ICommServiceCallBack {

    private IBinder binder;

    CallBackProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onStatus(int status) throws RemoteException {
        Parcel sent = Parcel.obtain();
        try {
            sent.writeInterfaceToken("kr.co.solvatia.dev.a_library.ICommServiceCallBack");
            sent.writeInt((status));
            binder.transact(3, sent, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycling in finally returns the parcel to the pool even when transact throws.
            sent.recycle();
        }
    }

    @Override
    public void onAdReceived(AdData adData) throws RemoteException {
        Parcel sent = Parcel.obtain();
        try {
            sent.writeInterfaceToken("kr.co.solvatia.dev.a_library.ICommServiceCallBack");
            // A 1 or 0 flag precedes the object so the receiver can rebuild a null; CallBackStub
            // reads this flag before it creates the object from the parcel.
            if (adData != null) {
                sent.writeInt(1);
                adData.writeToParcel(sent, 0);
            } else {
                sent.writeInt(0);
            }
            binder.transact(1, sent, null, IBinder.FLAG_ONEWAY);
        } finally {
            sent.recycle();
        }
    }

    @Override
    public void onFloatingAdListReceived(FloatingButtonData floatingAdData) throws RemoteException {
        Parcel sent = Parcel.obtain();
        try {
            sent.writeInterfaceToken("kr.co.solvatia.dev.a_library.ICommServiceCallBack");
            if (floatingAdData != null) {
                sent.writeInt(1);
                floatingAdData.writeToParcel(sent, 0);
            } else {
                sent.writeInt(0);
            }
            binder.transact(2, sent, null, IBinder.FLAG_ONEWAY);
        } finally {
            sent.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
