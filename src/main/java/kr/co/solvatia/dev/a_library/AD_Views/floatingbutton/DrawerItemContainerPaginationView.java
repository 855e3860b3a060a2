/*
 * A row of page dots, each 2 dp square with a 5 px left margin. The dot for the current 1-based
 * page uses the selected bitmap and the others use the normal one. setPageCount adds the dots and
 * marks page 1, and setCurrentPage rebuilds every dot and marks the given page. The two bitmaps
 * are loaded once, and each dot wraps them in a new drawable.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.solvatia.dev.a_library.AD_Views.floatingbutton.icons.ButtonIcons;

/**
 * 플로팅 광고 리스트 Pagination View
 */
public class DrawerItemContainerPaginationView extends LinearLayout {
	private Context context;
	
	private LinearLayout.LayoutParams dotLayoutParams;
	/**
	 * 페이징 기능 사용시 전체 페이지 개수, 해당 정보를 근거로 dot icon을 생성한다.
	 */
	private int pageCount;
	
	/**
	 * 1-based; stays 0 until setPageCount runs.
	 */
	private int currentPage;
	
	private Bitmap normalDot;
    private Bitmap selectedDot;
	
	public DrawerItemContainerPaginationView(Context context) {
		super(context);
		initView(context);
	}
	
	public DrawerItemContainerPaginationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		pageCount = 0;
        currentPage = 0;
		dotLayoutParams = new LayoutParams(getDotSize(), getDotSize());
		dotLayoutParams.setMargins(5, 0, 0, 0);
		normalDot = ButtonIcons.pageDot();
        selectedDot = ButtonIcons.currentPageDot();
	}
	
	private int getDotSize() {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
	}
	
	public final int getCurrentPage() { return currentPage; }

	public final void setPageCount(int count) {
        this.pageCount = count;
        // Numbering starts at 1, which matches the child index page - 1 used in setCurrentPage.
        this.currentPage = 1;
        
        // Dots are added to any existing children; only setCurrentPage clears them.
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(new BitmapDrawable(getResources(), normalDot));
            imageView.setLayoutParams(dotLayoutParams);
            this.addView(imageView);
        }
        
        // The count must be at least 1, because with 0 there is no child 0 and getChildAt returns
        // null.
        ImageView imageView = (ImageView) this.getChildAt(0);
        imageView.setImageDrawable(new BitmapDrawable(getResources(), selectedDot));
        imageView.setLayoutParams(dotLayoutParams);
    }
	
	public final void setCurrentPage(int page) {
        // Every dot is recreated, so the previously selected dot reverts to normal without having
        // to track which one it was.
        this.removeAllViews();
        
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(new BitmapDrawable(getResources(), normalDot));
            imageView.setLayoutParams(dotLayoutParams);
            this.addView(imageView);
        }
        
        // page must be between 1 and pageCount; for example, page 2 selects child index 1.
        ImageView imageView = (ImageView) this.getChildAt(page - 1);
        imageView.setImageDrawable(new BitmapDrawable(getResources(), selectedDot));
        imageView.setLayoutParams(dotLayoutParams);
        currentPage = page;
    }
}
