package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.os.Handler;
import android.os.Message;

/**
 * class for handling drawer display state on timer messages
 */
final class DrawerHandler extends Handler {

	private FloatingADDrawerService drawerService;

	/**
	 * @param service
	 *            FloatingADDrawerService object
	 */
	DrawerHandler(FloatingADDrawerService service) {
		drawerService = service;
	}

	/**
	 * Each timer message steps the drawer: open items are closed, a visible button at the left edge
	 * gets its edge icon, otherwise the button is shown again. Nothing happens once drawerView is
	 * null.
	 */
	@Override
	public final void handleMessage(Message msg) {
		if (drawerService.drawerView != null) {
			if (drawerService.drawerView.isOpen()) {
				FloatingADDrawerService.closeDrawerItems(drawerService);
			} else if (drawerService.visible) {
				FloatingADDrawerService.updateEdgeState(drawerService);
			} else {
				FloatingADDrawerService.showDrawerButton(drawerService);
			}
		}
	}
}
