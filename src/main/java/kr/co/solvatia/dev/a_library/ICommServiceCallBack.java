/*
 * Declares the service-to-client calls: a status code, one received ad, and a floating-button ad
 * list. Each may throw RemoteException when crossing processes.
 */
package kr.co.solvatia.dev.a_library;

import android.os.IInterface;
import android.os.RemoteException;

import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

public interface ICommServiceCallBack extends IInterface {
    void onStatus(int status) throws RemoteException;

    void onAdReceived(AdData adData) throws RemoteException;

    void onFloatingAdListReceived(FloatingButtonData floatingAdData) throws RemoteException;
}
