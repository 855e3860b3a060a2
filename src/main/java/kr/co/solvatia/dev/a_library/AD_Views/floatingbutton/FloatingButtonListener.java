package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

/**
 * 플로팅 배너의 표시 이벤트에 대한 Listener Class
 */
public interface FloatingButtonListener
{
    /**
     * Implementations react to the floating banner being reset, shown or hidden.
     */
    void onReset();

    void onShow();

    void onHide();
}
