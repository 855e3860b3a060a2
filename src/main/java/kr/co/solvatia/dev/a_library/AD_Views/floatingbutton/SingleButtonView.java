/*
 * A floating button view that shows one ad from a FloatingButtonData at a time: an anchor image
 * with a white title below it in a vertical container. setFloatingButtonData stores the data and
 * its count, draws the ad at currentIndex, and schedules message 1 on rollHandler in 10 seconds
 * when rolling is on. It then makes the view visible and calls the listener's onReset, so
 * setOnStatusChangeListener must be called first. currentIndex is shared with the package's timer
 * handler. Every getter indexes the ad array with it, so the data must be set and the index kept
 * below count.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

public class SingleButtonView extends FrameLayout {

	private AnchorButtonView anchorButton;
	private LinearLayout container;
	private TextView titleView;

	private boolean rolling = false;

	Handler rollHandler;

	/**
	 * Not range-checked here. It must stay between 0 and count-1 because the getters index the
	 * array directly.
	 */
	int currentIndex;

	/**
	 * floating button view on top view
	 */
	private Context context;

	private FloatingButtonData floatingData;

	private FloatingButtonListener statusListener;

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initViews attaches it.
	 */
	private OnClickListener clickListener = new ButtonClickListener(this);

	/**
	 * Number of ads in the current data; it stays 0 until data is set.
	 */
	public int count = 0;

	/**
	 * Has an empty body. The touch listener calls it on every DOWN.
	 */
	public static void reset() {
	}

	/**
	 * @param context
	 *            view context
	 */
	public SingleButtonView(Context context) {
		super(context);

		rollHandler = new ButtonTimerHandler(this);
		currentIndex = 0;
		// The context is stored before initViews because every child view is built from it.
		this.context = context;

		initViews();
	}

	/**
	 * @param context
	 *            view context
	 * @param attrs
	 *            view attribute
	 */
	public SingleButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);

		rollHandler = new ButtonTimerHandler(this);
		currentIndex = 0;
		this.context = context;

		initViews();
	}

	/**
	 * @param context
	 *            view context
	 * @param attrs
	 *            view attribute
	 * @param defStyle
	 *            view style
	 */
	public SingleButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		rollHandler = new ButtonTimerHandler(this);
		currentIndex = 0;
		this.context = context;

		initViews();
	}

	/**
	 * Moves back to the first advertising
	 */
	final void resetCurrentIndex() {
		currentIndex = 0;
	}

	/**
	 * Initialize views by size of view
	 */
	private void initViews() {
		container = new LinearLayout(context);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		container.setLayoutParams(linearParams);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		container.setBackgroundColor(Color.TRANSPARENT);
		anchorButton = new AnchorButtonView(context);
		anchorButton.setOnClickListener(clickListener);
		container.addView(anchorButton);

		titleView = new TextView(context);
		LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(tlParams);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		// The size is in raw pixels (28 px), so it does not scale with screen density or the font
		// setting.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
		titleView.setTextColor(Color.WHITE);
		container.addView(titleView);

		addView(container);
	}

	public final String getCurrentAdCode() {
		// Before setFloatingButtonData, floatingData is null and this call throws.
		return floatingData.getAdDatas()[currentIndex].getAdCode();
	}

	public final void openCurrentLink() {
		String link = floatingData.getAdDatas()[currentIndex].getTargetUrl();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// NEW_TASK is required when starting an activity from a non-Activity context such as the
		// service that creates this view.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	/**
	 * Apply selected advertising index
	 */
	public void setAnchorButton() {
		// The first image of the current ad becomes the button icon, and the ad's name becomes the
		// title.
		Bitmap bitmap = floatingData.getAdDatas()[currentIndex].getImages()[0];

		BitmapDrawable drawBtn = new BitmapDrawable(this.getResources(), bitmap);

		anchorButton.setImageDrawable(drawBtn);
		titleView.setText(floatingData.getAdDatas()[currentIndex].getAdName());
	}

	/**
	 * Apply advertise campaign
	 * 
	 * @param floatingData
	 *            new FloatingButtonData values
	 */
	public void setFloatingButtonData(FloatingButtonData floatingData) {
		this.floatingData = floatingData;
		this.count = this.floatingData.getAdDatas().length;

		setAnchorButton();

		if (rolling) {
			// Earlier pending messages are removed first, so setting data again leaves a single
			// timer and not several.
			rollHandler.removeMessages(1);
			rollHandler.sendEmptyMessageDelayed(1, 10000);
		}

		// This makes the view visible again after the service hid it on first start.
		this.setVisibility(View.VISIBLE);
		statusListener.onReset();
	}

	public void setOnStatusChangeListener(FloatingButtonListener statusListener) {
		this.statusListener = statusListener;
	}

	/**
	 * button view touch listener
	 */
	@Override
	public void setOnTouchListener(OnTouchListener touchListener) {
		super.setOnTouchListener(touchListener);
		// The anchor gets the same listener, so a drag that starts on the image also moves the
		// window.
		anchorButton.setOnTouchListener(touchListener);
	}

	/**
	 * Enables rolling through the campaign
	 * 
	 * @param rolling
	 *            unused; rolling is always enabled
	 */
	public void setRolling(boolean rolling) {
		// The argument is ignored, so after this call rolling is on.
		this.rolling = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#setVisibility(int)
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// The anchor is always made visible, whatever value is passed. Hiding takes effect through
		// this frame's own visibility.
		anchorButton.setVisibility(View.VISIBLE);
	}
}
