package kr.co.solvatia.dev.a_library.AD_Views.banner;

import kr.co.solvatia.dev.a_library.CallBackStub;
import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

/**
 * Every callback returns without doing anything, so the banner view ignores all status, ad and
 * floating-list events it registers for.
 */
final class AdListenerAdapter extends CallBackStub {
    @Override
    public final void onStatus(int status) {
        /**
         * 상태 값을 전달받는다..
         */
    }
    @Override
    public final void onAdReceived(AdData adData) {
        /**
         * 현재 사용하지 않음..
         */
    }
    @Override
    public final void onFloatingAdListReceived(FloatingButtonData floatingButtonData) {
        /**
         * 현재 Banner View 에서 사용 하지 않음.
         */
    }
}
