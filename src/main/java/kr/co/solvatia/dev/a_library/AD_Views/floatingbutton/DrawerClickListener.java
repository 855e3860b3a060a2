/*
 * Toggles the drawer's item container on each click of the anchor button. A visible container is
 * hidden and opened is set to false. Otherwise the container is shown, opened is set to true and
 * the status listener's onShow is called.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.os.Build;
import android.view.View;

/**
 * Drawer view Click Listener
 * drawer view open/close operation
 */
final class DrawerClickListener implements View.OnClickListener {

	/**
	 * drawer view object
	 */
	private DrawerView drawerView;

	/**
	 * @param drawerView
	 *            drawer view
	 */
	DrawerClickListener(DrawerView drawerView) {
		this.drawerView = drawerView;
	}

	@Override
	public final void onClick(View v) {
		// getLocationOnScreen fills this array with the anchor's screen x and y in pixels; only x
		// is read.
		int[] location = new int[2];
		// An already opened drawer first gets its anchor icon shown. A closed one first has the
		// shared static state reset, before the container's visibility is checked.
		if (drawerView.opened) {
			drawerView.showAnchorIcon();
		} else {
			DrawerView.resetState();
		}
		//On click event for open/close drawer view 
		drawerView.anchorButton.getLocationOnScreen(location);
		// The branch depends on whether the anchor sits more than 400 px from the left edge, and
		// then on the API level. Every path toggles the container in the same way.
		if (location[0] > 400) {
			if (drawerView.itemContainer.getVisibility() == View.VISIBLE) {
				drawerView.opened = false;
				drawerView.itemContainer.setVisibility(View.GONE);
			} else {
				drawerView.opened = true;
				drawerView.itemContainer.setVisibility(View.VISIBLE);
				// onShow is only reported when opening. Closing never notifies the status
				// listener.
				drawerView.statusListener.onShow();
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				if (drawerView.itemContainer.getVisibility() == View.VISIBLE) {
					drawerView.opened = false;
					drawerView.itemContainer.setVisibility(View.GONE);
				} else {
					drawerView.itemContainer.setVisibility(View.VISIBLE);
					drawerView.opened = true;
					drawerView.statusListener.onShow();
				}
			} else {
				if (drawerView.itemContainer.getVisibility() == View.VISIBLE) {
					drawerView.opened = false;
					drawerView.itemContainer.setVisibility(View.GONE);
				} else {
					drawerView.opened = true;
					drawerView.itemContainer.setVisibility(View.VISIBLE);
					drawerView.statusListener.onShow();
				}
			}
		}

	}

}
