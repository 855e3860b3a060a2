package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

/**
 * 플로팅 버튼 서비스에서 사용되는 View
 */
public class DrawerView extends FrameLayout {
	private Context context;
	
	AnchorButtonView anchorButton;
	
	private LinearLayout container;
	
	DrawerItemContainerView itemContainer;
	
	/**
	 * The same holder goes to the item container, which reaches statusListener through it on page
	 * changes.
	 */
	private DrawerViewHolder drawerViewHolder = new DrawerViewHolder(this);
	
	private OnClickListener clickListener = new DrawerClickListener(this);

	FloatingButtonListener statusListener;
	
	boolean opened = false;

	public DrawerView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public DrawerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public static void resetState() {

	}

	private void init() {
		/**
		 * Height, Width 는 내부 컨텐츠의 값으로 자동으로 계산되어야 하므로 WRAP_CONTENT로 설정한다.
		 */
		container = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(layoutParams);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		container.setBackgroundColor(Color.TRANSPARENT);
		
		anchorButton = new AnchorButtonView(context);
		anchorButton.setOnClickListener(clickListener);
		container.addView(anchorButton);
		
		itemContainer = new DrawerItemContainerView(context);
		int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43, context.getResources().getDisplayMetrics());
		/**
		 * Anchor Button Icon Horizontal Margin Pixel
		 */
		int keyline = 10;
		/**
		 * DrawerItemContainerView 넓이 설정
		 * 페이지 당 광고 아이템이 3개 고정이므로 하드코딩 처럼 되었다.
		 */
		int itemContainerWidth = (iconSize + keyline) * 3;
		// The width fits three 43 dp tiles plus the 10 px keyline each. At density 2.0 that is (86
		// + 10) * 3 = 288 px.
		LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemContainerWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemContainer.setLayoutParams(itemLayoutParams);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		// The item list starts hidden, and close() hides it again while clearing opened.
		itemContainer.setVisibility(View.GONE);
		itemContainer.setDrawerViewHolder(drawerViewHolder);
		container.addView(itemContainer);
		
		this.addView(container);
	}
	
	public final String getCampaignCodes() {
		return itemContainer.getCampaignCodes();
	}
	
	public final void showAnchorIcon() {
		anchorButton.applyNormalIcon();
	}
	
	public final void showSelectedIcon() {
		anchorButton.applySelectedIcon();
	}
	
	public final void showDisabledIcon() {
		anchorButton.applyDisabledIcon();
	}
	
	public final void close() {
		opened = false;
		anchorButton.applyNormalIcon();
		itemContainer.setVisibility(View.GONE);
	}
	
	public final boolean isOpen() {
		return opened;
	}

    /**
     * 플로팅 버튼 데이터 SET
     * FloatingButtonData 객체로 DrawerView 를 Draw 한다.
     * 버튼의 아이콘 및 버튼 내에 표시될 아이템들의 구성을 담당
     * 광고 아이템 Pagination 에 사용될 아이콘 등을 제외한 나머지 View Item Rendering을 담당
     * @param floatingButtonData
     */
	public void setFloatingButtonData(FloatingButtonData floatingButtonData) {
        anchorButton.setIconData(floatingButtonData.getIconData());
		// The icons apply immediately. The ad array must not be empty, as
		// DrawerItemContainerView.setADData requires.
		itemContainer.setADData(floatingButtonData.getAdDatas());
	}
	
	public void setOnStatusChangeListener(FloatingButtonListener l) {
		this.statusListener = l;
	}

    /**
     * 메인 뷰에 OnTouchListener 가 적용된다.
     * 앵커 버튼에도 같은 리스너를 적용한다.
     */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(l);
		// This is forwarded so drags that start on the anchor button, which handles its own
		// clicks, still reach the same listener.
		anchorButton.setOnTouchListener(l);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Whatever visibility is requested, the anchor button is made visible, which undoes its
		// initial GONE.
		anchorButton.setVisibility(View.VISIBLE);
	}
}
