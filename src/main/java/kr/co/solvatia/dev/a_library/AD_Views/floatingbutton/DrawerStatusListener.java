package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

/**
 * Class for response of the drawer events such as show, hide
 * Floating Button Status callback class
 */
final class DrawerStatusListener implements FloatingButtonListener {

	private FloatingADDrawerService drawerService;

	/**
	 * @param serviceInstant
	 *            drawerService
	 */
	DrawerStatusListener(FloatingADDrawerService serviceInstant) {
		this.drawerService = serviceInstant;
	}

	@Override
	public final void onShow() {
		// Shown runs handleDrawerShown before the status change. Hide only reports the status
		// change.
		FloatingADDrawerService.handleDrawerShown(drawerService);
		FloatingADDrawerService.handleDrawerStatusChanged(drawerService);
	}

	@Override
	public final void onHide() {
		FloatingADDrawerService.handleDrawerStatusChanged(drawerService);
	}

	@Override
	public final void onReset() {

	}
}
