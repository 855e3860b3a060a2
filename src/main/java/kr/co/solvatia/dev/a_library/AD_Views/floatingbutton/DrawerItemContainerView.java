/*
 * A paged strip of ad items, three per page, with a row of dots below it on a translucent black
 * background. setADData stores the ads, fills page 1 and sizes the dots. showNextPage and
 * showPreviousPage wrap between 1 and pageCount and go through showPage, which refills the items,
 * moves the selected dot and calls the drawer's onHide through the holder. All item views share
 * one SideSwitcher built with this view.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import kr.co.solvatia.dev.a_library.data.AdData;

/**
 * 플로팅 광고 아이템 리스트 View
 */
public class DrawerItemContainerView extends LinearLayout {
	/**
	 * DrawerItem View Context
	 */
	private Context context;
	
	private AdData[] adData;
	DrawerItemContainerPaginationView pagination;

	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener gestureListener = new DrawerItemGestureListener(this);
	
	private LinearLayout itemLayout;
	
	/**
	 * Ceiling of the ad count divided by 3; stays 0 until setADData runs.
	 */
	int pageCount = 0;
	
	private DrawerViewHolder drawerViewHolder;
	
	private SideSwitcher eventListener = new SideSwitcher(this);
	
	public DrawerItemContainerView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public DrawerItemContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	/**
	 * This redraws the items and dots for a 1-based page, then reports onHide. drawerViewHolder must
	 * be set before the first page change.
	 */
	final void showPage(int page) {
		populateItems(page);
		this.pagination.setCurrentPage(page);
		// The holder's DrawerView must also have a status listener set, or this call throws.
		this.drawerViewHolder.drawerView.statusListener.onHide();
	}

	/**
	 * 이전 페이지로 이동, 첫 페이지면 마지막 페이지로 이동한다.
	 */
	static void showPreviousPage(DrawerItemContainerView view) {
		int page = view.pagination.getCurrentPage();
		// On page 1 it wraps to the last page; with 3 pages, page 1 goes to page 3.
		if (page > 1) {
			page--;
			view.showPage(page);
		} else {
			view.showPage(view.pageCount);
		}
	}
	
	private void init() {
		gestureDetector = new GestureDetector(this.context, gestureListener);
		
		itemLayout = new LinearLayout(context);
		LinearLayout.LayoutParams wrapLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		itemLayout.setLayoutParams(wrapLayoutParams);
		
		pagination = new DrawerItemContainerPaginationView(context);
		// The row is 4 dp tall, while each dot is 2 dp.
		int paginationHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
		LinearLayout.LayoutParams oneDPLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, paginationHeight, 0);
		pagination.setLayoutParams(oneDPLayoutParams);
		pagination.setGravity(Gravity.CENTER);
		
		addView(itemLayout);
		addView(pagination);
		
		// An alpha of 102 out of 255 is about 40 percent opaque black.
		this.setBackgroundColor(Color.argb(102, 0, 0, 0));
	}
	
	private void populateItems(int page) {
		// Old items are dropped without requesting a layout; adding the new items below requests
		// one.
		itemLayout.removeAllViewsInLayout();
		
		// Page 1 gives 0, the same as (1 - 1) * 3; page 3 starts at index 6.
		int start = page == 1 ? 0 : (page - 1) * 3;
		// The item count on this page, capped at 3: with 7 ads, pages 1 and 2 get 3 items and page
		// 3 gets 7 - 6 = 1.
		int end = adData.length - (page - 1) * 3 < 3 ? adData.length - (page - 1) * 3 : 3; 

		for (int i = 0; i < end; i++) {
			int position = start + i;
			CampaignItemView adItemView = new CampaignItemView(context);
			adItemView.setTargetURL(adData[position].getTargetUrl());
			adItemView.setAdCode(adData[position].getAdCode());
			// Only the first image of each ad is shown, so every ad needs at least one image.
			adItemView.setImageDrawable(new BitmapDrawable(getResources(), adData[position].getImages()[0]));
            adItemView.setOnCampaignItemViewEventListener(eventListener);
			itemLayout.addView(adItemView);
		}
	}

	/**
	 * 다음 페이지로 이동, 마지막 페이지면 첫 페이지로 이동한다.
	 */
	static void showNextPage(DrawerItemContainerView view) {
		int page = view.pagination.getCurrentPage();
		// On the last page it wraps back to page 1.
		if (page < view.pageCount) {
			page++;
			view.showPage(page);
		} else {
			view.showPage(1);
		}
	}
	
	/**
	 * Joins the ad codes of the items on the current page with "/", for example A/B/C; the result
	 * is empty when no items are shown.
	 */
	public final String getCampaignCodes() {
		String campaignCodes = "";
		int itemCount = itemLayout.getChildCount();
		for (int i = 0; i < itemCount; i++) {
			campaignCodes += ((CampaignItemView) itemLayout.getChildAt(i)).getAdCode();
			if (i < itemCount - 1) {
				campaignCodes += "/";
			}
		}
		return campaignCodes;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 페이지 당 표시할 광고 아이템이 3개로 고정되어 있어서 Hard coding 함.
	 */
	public void setADData(AdData[] items) {
		this.adData = items;
		// Page 1 is drawn before pageCount is computed, which works because populateItems never
		// reads pageCount.
		populateItems(1);
		// Ceiling division: 7 ads give 7 / 3 = 2, plus 1 for the remainder, so 3 pages.
		this.pageCount = this.adData.length / 3;
		if (this.adData.length % 3 != 0) {
			this.pageCount += 1;
		}
		this.pagination.setPageCount(this.pageCount);
	}
	
	public void setDrawerViewHolder(DrawerViewHolder l) {
		this.drawerViewHolder = l;
	}
}
