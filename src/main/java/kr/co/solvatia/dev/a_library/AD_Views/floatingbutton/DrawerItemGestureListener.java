package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Passes horizontal swipes on the drawer items to the item container.
 */
final class DrawerItemGestureListener implements
		GestureDetector.OnGestureListener {
	private DrawerItemContainerView drawerItemContainer;

	/**
	 * class constructor
	 * 
	 * @param container
	 *            DrawerItemContainerView - used for show item of drawer
	 *            controlling the drawer.
	 */
	DrawerItemGestureListener(DrawerItemContainerView container) {
		drawerItemContainer = container;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Returning true keeps the detector tracking, so onFling can be called.
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings with more than 250 px of vertical drift are ignored.
		if (Math.abs(e1.getY() - e2.getY()) > 250)
			return false;

		// right to left swipe
		if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
			DrawerItemContainerView.showNextPage(drawerItemContainer);
			// left to right swipe
		} else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
			DrawerItemContainerView.showPreviousPage(drawerItemContainer);
		}
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// Taps are not handled here.
		return false;
	}

}
