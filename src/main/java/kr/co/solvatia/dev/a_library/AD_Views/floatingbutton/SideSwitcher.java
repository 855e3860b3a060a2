package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.side.Side;

/**
 * 플로팅 배너를 스크린의 왼쪽 혹은 오른쪽으로 이동 시키기 위한 class
 */
public final class SideSwitcher
{
    private DrawerItemContainerView view;

    SideSwitcher(DrawerItemContainerView view)
    {
        this.view = view;
    }

    /**
     * 받은 값에 따라 플로팅 버튼이 왼쪽 혹은 오른쪽으로 이동되도록 함.
     * @param side  왼쪽/오른쪽
     */
    public final void applySide(Side side)
    {
        // Only LEFT and RIGHT exist, so every non-null side moves the view. A null side throws
        // from the switch.
        switch (side) {
            case RIGHT:
                DrawerItemContainerView.showPreviousPage(view);
                break;
            case LEFT:
                DrawerItemContainerView.showNextPage(view);
                break;
        }
    }
}
