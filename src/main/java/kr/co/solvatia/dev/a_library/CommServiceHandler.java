/*
 * Delivers CommService results to bound clients on the handler's thread. message.what chooses the
 * case: 1000 carries AdData, 1001 carries FloatingButtonData, 1002 is a general failure, and 1003
 * a failed floating-ad download. Each case walks the RemoteCallbackList inside a
 * beginBroadcast/finishBroadcast pair and then reports a PFG_Lib status code.
 */
package kr.co.solvatia.dev.a_library;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

final class CommServiceHandler extends Handler {
  private CommService service;
  
  CommServiceHandler(CommService commService) {
    super();
    service = commService;
  }
  
  @Override
    public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      int n;
      // Codes outside 1000 to 1003 are ignored.
      switch(msg.what) {
        // 광고 결과: 콜백에 광고를 전달하고 상태 1 을 알린다.
        case 1000:
          AdData ad = (AdData) msg.obj;
          // beginBroadcast takes a snapshot of the clients, and finishBroadcast must follow before
          // the next beginBroadcast, which RemoteCallbackList rejects while a broadcast is still
          // open.
          n = service.callbacks.beginBroadcast();
          for (int i = 0; i < n; i++) {
            try {
              service.callbacks.getBroadcastItem(i).onAdReceived(ad);
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
          service.callbacks.finishBroadcast();

          // A separate second pass makes every client get the ad before any client gets the
          // ON_LOAD status.
          n = service.callbacks.beginBroadcast();
          for (int i = 0; i < n; i++) {
            try {
              service.callbacks.getBroadcastItem(i).onStatus(PFG_Lib.ON_LOAD);
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
          service.callbacks.finishBroadcast(); 
          break;
        // 플로팅 광고 결과: 수신을 알리고 콜백에 전달한 뒤 상태 1 을 알린다.
        case 1001:
          FloatingButtonData btnData = (FloatingButtonData) msg.obj;
          // Acknowledges receipt to the server before the clients are told.
          service.notifyFloatingAdReceived(btnData.getButtonKey());

          n = service.callbacks.beginBroadcast();
          for (int i = 0; i < n; i++) {
            try {
              service.callbacks.getBroadcastItem(i).onFloatingAdListReceived(btnData);
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
          service.callbacks.finishBroadcast();

          n = service.callbacks.beginBroadcast();
          for (int i = 0; i < n; i++) {
            try {
              service.callbacks.getBroadcastItem(i).onStatus(PFG_Lib.ON_LOAD);
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
          service.callbacks.finishBroadcast(); 
          break;
        case 1002:
          n = service.callbacks.beginBroadcast();
          for (int i = 0; i < n; i++) {
            try {
              service.callbacks.getBroadcastItem(i).onStatus(PFG_Lib.ON_FAILED);
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
          service.callbacks.finishBroadcast();
          break;
        // Reports FLOATING_AD_DATA_DOWNLOAD_FAILED (3) instead of ON_FAILED.
        case 1003:
          n = service.callbacks.beginBroadcast();
          for (int i = 0; i < n; i++) {
            try {
              service.callbacks.getBroadcastItem(i).onStatus(PFG_Lib.FLOATING_AD_DATA_DOWNLOAD_FAILED);
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          }
          service.callbacks.finishBroadcast();
          break;
      }
    }
  }
