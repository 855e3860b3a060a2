/*
 * An ad item icon, 43 dp square with 5 px margins, that holds an ad code and a target URL. Every
 * touch goes to a GestureDetector whose listener is built with this view. openTargetURL launches a
 * view intent for the stored URL.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CampaignItemView extends ImageView {
	/**
	 * View Context
	 */
	private Context context;

	private LinearLayout.LayoutParams layoutParams;

	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener gestureListener = new CampaignItemGestureListener(this);

	private String adCode;

	private String targetURL;

    /**
     * Package-private and set through setOnCampaignItemViewEventListener; DrawerItemContainerView
     * gives every item the same SideSwitcher.
     */
    SideSwitcher onEventListener;

	public CampaignItemView(Context context) {
		super(context);
		initView(context);
	}
	
	public CampaignItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public CampaignItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		
		gestureDetector = new GestureDetector(this.context, gestureListener);
		
        layoutParams = new LinearLayout.LayoutParams(getIconSize(), getIconSize());
        layoutParams.setMargins(5, 5, 5, 5);
        setLayoutParams(layoutParams);
	}
	
	private int getIconSize() {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43, context.getResources().getDisplayMetrics());
	}
	
	public void setOnCampaignItemViewEventListener(SideSwitcher l) {
        this.onEventListener = l;
    }
	
	public final String getAdCode() {
        return adCode;
    }
	
	public void setAdCode(String adCode) { this.adCode = adCode; }

    public void setTargetURL(String url) { this.targetURL = url; }

	public final void openTargetURL() {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetURL));
        // NEW_TASK is needed because the context can be a service, as when the drawer is built
        // inside FloatingADDrawerService.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch counts as handled only when the detector returns true, so taps and flings depend
		// on the gesture listener's return values.
		return gestureDetector.onTouchEvent(event);
	}
}
