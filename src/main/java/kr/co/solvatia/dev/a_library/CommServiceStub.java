/*
 * Receiving side of ICommService, extended by CommServiceImpl. The constructor attaches this
 * object under the descriptor, so asInterface returns it directly in the same process and returns
 * a CommServiceProxy otherwise. onTransact unpacks each call and invokes the abstract method. It
 * then writes a no-exception header into the reply, followed by the request's returned string for
 * a request.
 */
package kr.co.solvatia.dev.a_library;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import kr.co.solvatia.dev.a_library.data.ActionData;

public abstract class CommServiceStub extends Binder implements ICommService {
    public CommServiceStub() {
        this.attachInterface(this, "kr.co.solvatia.dev.a_library.ICommService");
    }

    public static ICommService asInterface(IBinder obj) {
        if (obj == null)
            return null;

        IInterface iin = obj.queryLocalInterface("kr.co.solvatia.dev.a_library.ICommService");
        if (iin != null && iin instanceof ICommService)
            return (ICommService) iin;

        return new CommServiceProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean ret = true;

        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("kr.co.solvatia.dev.a_library.ICommService");
                break;
            // register callback
            case 1:
                data.enforceInterface("kr.co.solvatia.dev.a_library.ICommService");
                // The callback's binder is turned back into an interface: the caller's own
                // CallBackStub in the same process, or otherwise a CallBackProxy that reaches it
                // by one-way transactions.
                registerCallBack(CallBackStub.asInterface(data.readStrongBinder()));
                // The proxy's readException reads this header before anything else in the reply.
                reply.writeNoException();
                break;
            // unregister callback
            case 2:
                data.enforceInterface("kr.co.solvatia.dev.a_library.ICommService");
                unregisterCallBack(CallBackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            // request
            case 3:
                data.enforceInterface("kr.co.solvatia.dev.a_library.ICommService");
                ActionData control = null;
                // A 0 flag means the caller sent a null ActionData.
                if ((0 != data.readInt())) control = ActionData.CREATOR.createFromParcel(data);
                String retStr = request(control);
                reply.writeNoException();
                reply.writeString(retStr);
                break;
            default:
                ret = super.onTransact(code, data, reply, flags);
        }

        return ret;
    }
}
