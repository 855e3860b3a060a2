package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.side;

/**
 * 배너의 표시 위치가 화면 왼쪽/오른쪽인지 아닌지를 표현하기 위한 enum
 */
public enum Side
{
    /**
     * Passed to SideSwitcher.applySide to choose the next or the previous page.
     */
    LEFT, RIGHT
}
