/*
 * Decodes the floating button's default icons from PNG resources packaged beside this class,
 * reading the resource again on every call with no caching.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.icons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 플로팅 버튼의 기본 아이콘. 아이콘 데이터가 없을 때 이 클래스 옆의 PNG 를 읽어 쓴다.
 */
public final class ButtonIcons {

	private ButtonIcons() {
	}

	private static Bitmap decode(String name) {
		// A name without a leading slash resolves inside this class's package, so the PNGs must
		// stay next to it.
		return BitmapFactory.decodeStream(ButtonIcons.class.getResourceAsStream(name));
	}

	/**
	 * 페이지 dot
	 */
	public static Bitmap pageDot() {
		return decode("page_dot.png");
	}

	/**
	 * 현재 페이지 dot
	 */
	public static Bitmap currentPageDot() {
		return decode("page_dot_current.png");
	}

	/**
	 * Anchor Button 기본 아이콘
	 */
	public static Bitmap anchorNormal() {
		return decode("anchor_normal.png");
	}

	/**
	 * applySelectedIcon 의 Anchor Button 아이콘
	 */
	public static Bitmap anchorSelected() {
		return decode("anchor_selected.png");
	}

	/**
	 * applyDisabledIcon 의 Anchor Button 아이콘
	 */
	public static Bitmap anchorDisabled() {
		return decode("anchor_disabled.png");
	}
}
