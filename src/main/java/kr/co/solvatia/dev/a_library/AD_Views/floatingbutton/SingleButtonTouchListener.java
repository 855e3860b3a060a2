/*
 * Drags the floating single-button window. DOWN records the raw touch point and the window origin
 * in fields shared with the service. MOVE shifts the window by the offset once it passes 50 px. UP
 * or CANCEL after a drag snaps the window to the left edge. It returns true only when it moved the
 * window, so short touches are left to the anchor's click listener.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.view.MotionEvent;
import android.view.View;

/**
 * touch listener class for single button 
 */
final class SingleButtonTouchListener implements View.OnTouchListener {

	/**
	 * class instance for single button service
	 */
	private FloatingADSingleButtonService singleService;

	/**
	 * constructor for touch listener with single button service
	 * 
	 * @param service
	 *            instance of 'FloatingADSingleButtonService'
	 */
	SingleButtonTouchListener(FloatingADSingleButtonService service) {
		singleService = service;
	}

	private float downX;
	private float downY;

	@Override
	public final boolean onTouch(View v, MotionEvent ev) {

		// Touches are ignored until the service callback sets ready after the ad list arrives.
		if (!singleService.ready) {
			return false;
		}

		int dx, dy;
		boolean taken = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			SingleButtonView.reset();
			singleService.moved = false;
			singleService.dragStarted = false;
			downX = ev.getRawX();
			downY = ev.getRawY();
			// The window origin is saved at DOWN so each MOVE offsets from the start point and
			// does not accumulate.
			singleService.startParamX = singleService.windowParams.x;
			singleService.startParamY = singleService.windowParams.y;
			break;
		case MotionEvent.ACTION_MOVE:
			dx = (int) (ev.getRawX() - downX);
			dy = (int) (ev.getRawY() - downY);

			// Move only beyond 50 pixels
			if (Math.abs(dx) > 50 || Math.abs(dy) > 50) {
				// For example, DOWN at raw (300,500) with the window at (0,200), then MOVE to
				// (380,520), gives dx=80. That is over 50, so the window moves to (80,220).
				singleService.windowParams.x = singleService.startParamX + dx;
				singleService.windowParams.y = singleService.startParamY + dy;
				singleService.windowManager.updateViewLayout(singleService.buttonView,
						singleService.windowParams);
				singleService.moved = true;
				taken = true;
			} else {
				// Coming back within 50 px of the start clears moved, so the gesture ends as a
				// click and is not dropped.
				singleService.moved = false; // need to click
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (singleService.moved) {
				singleService.moved = false;
				// Only x is reset. With the window gravity TOP|LEFT this pins the button to the
				// left edge and keeps the y where it was dropped.
				singleService.windowParams.x = 0;
				singleService.windowManager.updateViewLayout(singleService.buttonView,
						singleService.windowParams);
				taken = true;
			}
			break;
		}
		return taken;
	}
}
