package kr.co.solvatia.dev.a_library.AD_Views.banner;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.solvatia.dev.a_library.CommService;
import kr.co.solvatia.dev.a_library.ICommService;
import kr.co.solvatia.dev.a_library.ICommServiceCallBack;

/**
 * 배너 리스트 Rolling View
 * 3초 마다 다음 배너 인덱스로 교체 한다.
 */
public class RollingADView extends FrameLayout {
	static final String DEBUG_TAG = "test";
	boolean stopped = false;

	/**
	 * ADView Context
	 */
	private Context context;

	private ImageView bannerImage;

	/**
	 * The handler holds this view and reposts every 3000 ms while stopped is false and the view is
	 * on screen; stopped is set only in finalize.
	 */
	private Handler handler = new RollingHandler(this);

	ICommService service = null;
	ICommServiceCallBack adListener = new AdListenerAdapter();

	private ServiceConnection serviceConnection = new RollingServiceConnection(this);

	/**
	 * 로테이션 되는 배너 이미지의 인덱스 번호..
	 */
	int bannerIndex = 0;

	public RollingADView(Context context) {
		super(context);
		new EmptyRunnable();
		init(context);
	}

	public RollingADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new EmptyRunnable();
		init(context);
	}

	public RollingADView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new EmptyRunnable();
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Width fills the parent, and height follows the drawable's aspect.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bannerImage = new ImageView(this.context);
		bannerImage.setLayoutParams(params);
		this.addView(bannerImage);
		// A single message starts the loop, and RollingHandler keeps reposting the same what value
		// after that.
		handler.sendEmptyMessage(1);

		Intent intent = new Intent(context, CommService.class);
		intent.setAction(ICommService.class.getName());
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Back on screen the loop starts again, unless init's first message is still queued.
		if (!handler.hasMessages(1)) {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Off screen the loop stops, so no queued message keeps this view and its context alive.
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	@Override
	protected void finalize() throws Throwable {
		Log.d(DEBUG_TAG, "ADView Finalized..");
		context.unbindService(serviceConnection);
		stopped = true;
		super.finalize();
	}

	/**
	 * 테스트용 배너 Image Set, 현재 동작 없음.
	 */
	public void setBannerImage_test(int index) {
	}

	/**
	 * Banner 이미지를 Bitmap형태로 전달 받아서 사용.
	 * 내부에서 별도의 리사이즈 작업 하지 않음.
	 */
	public void setBannerImage(Bitmap image) {
		BitmapDrawable drawable = new BitmapDrawable(getResources(), image);
		bannerImage.setImageDrawable(drawable);
	}
}
