/*
 * Declares the client-to-service calls: registering and unregistering a callback, and a request
 * carried by an ActionData that returns a string.
 */
package kr.co.solvatia.dev.a_library;

import android.os.IInterface;
import android.os.RemoteException;

import kr.co.solvatia.dev.a_library.data.ActionData;

public interface ICommService extends IInterface {
    void registerCallBack(ICommServiceCallBack callBack) throws RemoteException;

    void unregisterCallBack(ICommServiceCallBack callBack) throws RemoteException;

    String request(ActionData adData) throws RemoteException;
}
