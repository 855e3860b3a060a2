package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that drags the drawer button
 */
final class DrawerTouchListener implements View.OnTouchListener {

	/**
	 * drawer service class instance
	 */
	private FloatingADDrawerService drawerService;

	/**
	 * @param serviceInstance
	 *            FloatingADDrawerService class instance
	 */
	DrawerTouchListener(final FloatingADDrawerService serviceInstance) {
		this.drawerService = serviceInstance;
	}

	private float downX;
	private float downY;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		//Don't use drawer if display flag value is false
		if (!drawerService.ready) {
			return false;
		}

		boolean result = false; // true when the touch event is consumed
		// While the drawer is open, only restart the timer
		if (drawerService.drawerView.isOpen()) {
			drawerService.handler.removeMessages(1);
			drawerService.handler.sendEmptyMessageDelayed(1, 3000);
		} else {// opening simple button.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				// The window position at DOWN is stored so each MOVE is offset from the gesture
				// start, not added up.
				drawerService.initPositionX = drawerService.layoutParams.x;
				drawerService.initPositionY = drawerService.layoutParams.y;
				// When attached, DOWN is consumed after recording the start point. The first MOVE
				// then detaches and shows the button.
				if (drawerService.attached) {
					result = true;
					break;
				}
				FloatingADDrawerService.showDrawerButton(drawerService);
				drawerService.dragging = false; //Set dragging state as false
				drawerService.attached = false; //Not attached yet to Window.
				break;
			case MotionEvent.ACTION_MOVE:
				if (drawerService.attached) {
					drawerService.attached = false;
					FloatingADDrawerService.showDrawerButton(drawerService);
				}

				int dx = (int) (event.getRawX() - downX);
				int dy = (int) (event.getRawY() - downY);
				FloatingADDrawerService.logMessage();
				// Move only beyond 50 pixels
				if (Math.abs(dx) > 50 || Math.abs(dy) > 50) {
					FloatingADDrawerService.logMessage();
					drawerService.layoutParams.x = drawerService.initPositionX
							+ dx;
					drawerService.layoutParams.y = drawerService.initPositionY
							+ dy;
					drawerService.windowManager.updateViewLayout(
							drawerService.drawerView,
							drawerService.layoutParams);
					drawerService.dragging = true; //Drag state
					result = true;
				} else {
					FloatingADDrawerService.logMessage();
					drawerService.dragging = false; //Click state
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// After a drag, the view snaps to a side and UP is consumed so no click fires. A
				// plain click is left unconsumed for the click listener. Both cases restart the 3
				// s timer.
				if (drawerService.dragging) {
					drawerService.dragging = false;
					// need to attach drawer view on left or right
					FloatingADDrawerService.attachToSide(drawerService);
					drawerService.handler.removeMessages(1);
					drawerService.handler.sendEmptyMessageDelayed(1, 3000);
					result = true;
				} else {// click
					drawerService.handler.removeMessages(1);
					drawerService.handler.sendEmptyMessageDelayed(1, 3000);
				}
				break;
			}
		}
		return result;
	}
}
