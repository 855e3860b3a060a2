/*
 * A 50 dp square image button that starts hidden and shows one of three states: normal, selected
 * or disabled. Each state takes its image from the supplied IconData, or from the built-in
 * ButtonIcons when that data or its image is null. setIconData stores the data and applies the
 * normal image at once, while setFloatingButtonIconData only stores it, so the new data shows on
 * the next apply call.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.icons.ButtonIcons;
import kr.co.solvatia.dev.a_library.data.IconData;

/**
 * 플로팅 버튼 서비스에서 사용되는 View
 */
public class  AnchorButtonView extends ImageView {
	/**
	 * View Context
	 */
	private Context context;

	/**
	 * 버튼의 아이콘
	 */
	private IconData iconData;

	/**
	 * Shared by every apply call, each of which reassigns it so the button stays 50 dp square
	 * after its image changes.
	 */
	private LinearLayout.LayoutParams layoutParams;

	/**
	 * AnchorButtonView 생성자
	 */
	public AnchorButtonView(Context context) {
		super(context);
		init(context);
	}

	public AnchorButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AnchorButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		/**
		 * 버튼의 기본 LayoutParams 설정
		 */
		layoutParams = new LinearLayout.LayoutParams(getIconSize(), getIconSize());
		setLayoutParams(layoutParams);
		// Starts GONE; DrawerView.setVisibility is what makes it visible.
		setVisibility(View.GONE);
	}

	/**
	 * 아이콘 크기를 Density에 맞게 변환해서 반환
	 */
	private int getIconSize() {
		// For example, at display density 2.0 this gives 100 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
	}

	/**
	 * 기본 Anchor Button Image
	 */
	public final void applyNormalIcon() {
		Bitmap bitmap = null;
		// The assignment inside the condition means the fallback is used when iconData is null or
		// when its normal image is null.
		if (iconData == null || (bitmap = iconData.getNormalImage()) == null) {
			bitmap = ButtonIcons.anchorNormal();
		}
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		setImageDrawable(drawable);
		setLayoutParams(layoutParams);
	}

	/**
	 * 아이콘 데이터를 설정하고 기본 아이콘을 적용한다.
	 */
	public final void setIconData(IconData iconData) {
		this.iconData = iconData;
		applyNormalIcon();
	}

	public final void applySelectedIcon() {
		Bitmap bitmap = null;
		// The selected state is drawn from the left-hide image of the icon data.
		if (iconData == null || (bitmap = iconData.getLeftHideImage()) == null) {
			bitmap = ButtonIcons.anchorSelected();
		}
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		setImageDrawable(drawable);
		setLayoutParams(layoutParams);
	}

	public final void applyDisabledIcon() {
		Bitmap bitmap = null;
		// The disabled state is drawn from the right-hide image of the icon data.
		if (iconData == null || (bitmap = iconData.getRightHideImage()) == null) {
			bitmap = ButtonIcons.anchorDisabled();
		}
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		setImageDrawable(drawable);
		setLayoutParams(layoutParams);
	}

    /**
     * 버튼에 적용될 아이콘 데이터를 저장한다. (바로 적용하지 않음)
     */
    public void setFloatingButtonIconData(IconData iconData) {
        this.iconData = iconData;
    }
}
