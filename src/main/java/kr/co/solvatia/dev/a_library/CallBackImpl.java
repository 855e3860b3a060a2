/*
 * Receives callbacks from the service and turns status codes into calls on the library's listener.
 * A load status reports onLoad and a server failure reports ON_FAILED. An ad download failure
 * first stops the floating button service, if it was started, and then reports the failure. Other
 * status values are ignored, and a received ad also reports onLoad.
 */
package kr.co.solvatia.dev.a_library;

import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

final class CallBackImpl extends CallBackStub {

    private PFG_Lib lib;

    CallBackImpl(PFG_Lib lib) {
        this.lib = lib;
    }

    @Override
    public void onStatus(int status) {
        switch (status) {
            // success
            case PFG_Lib.ON_LOAD:
                this.lib.mPFG_Listener.onLoad();
                break;
            // server data failure
            case PFG_Lib.ON_FAILED:
                this.lib.mPFG_Listener.onFailure(PFG_Lib.ON_FAILED);
                break;
            // ad failure
            case PFG_Lib.FLOATING_AD_DATA_DOWNLOAD_FAILED:
                if (this.lib.isFBStarted)
                    this.lib.stopFloatingBtnUIService();
                this.lib.mPFG_Listener.onFailure(PFG_Lib.FLOATING_AD_DATA_DOWNLOAD_FAILED);
                break;
        }
    }

    @Override
    public void onAdReceived(AdData adData) {
        if (this.lib.mPFG_Listener != null) {
            this.lib.mPFG_Listener.onLoad();
        }
    }

    @Override
    public void onFloatingAdListReceived(FloatingButtonData floatingAdData) {

    }
}
