/*
 * Implements ICommService on the service side by forwarding calls to CommService. Callbacks go
 * into the service's callbacks collection. request picks a service method by the action's kind: 1
 * requests an ad of a given type, 2 and 3 send an action log, 5 sends feedback, 6 sends a floating
 * button impression, and 41 and 42 make floating ad requests. Other kinds do nothing.
 */
package kr.co.solvatia.dev.a_library;

import kr.co.solvatia.dev.a_library.data.ActionData;

final class CommServiceImpl extends CommServiceStub {

    private CommService service;

    CommServiceImpl(CommService service) {
        this.service = service;
    }

    @Override
    public void registerCallBack(ICommServiceCallBack cb) {
        // Null callbacks are ignored rather than registered.
        if (cb != null) {
            service.callbacks.register(cb);
        }
    }

    @Override
    public void unregisterCallBack(ICommServiceCallBack cb) {
        if (cb != null) {
            service.callbacks.unregister(cb);
        }
    }

    @Override
    public String request(ActionData data) {
        switch (data.getKind()) {
            case 1:
                service.requestAd(data.getAdType());
                break;
            case 2:
            case 3:
                // The log carries ad details only when both the ad code and the ad type are
                // present; otherwise only the log type is sent.
                if (data.getAdCode() != null && data.getAdType() != null)
                    service.sendActionLogWithAd(data.getLogType(), data.getAdCode(), data.getAdType());
                else
                    service.sendActionLog(data.getLogType());
                break;
            case 5:
                service.sendFeedback(data.getSyncKey(), data.getAdCode());
                break;
            case 6:
                service.sendFloatingButtonAdImpressed(data.getSyncKey(), data.getAdCode());
                break;
            case 41:
                service.requestFloatingAdAgain();
                break;
            case 42:
                service.requestFloatingAdSingleBtn();
                break;
        }

        return "error";
    }
}
