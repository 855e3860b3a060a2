package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import kr.co.solvatia.dev.a_library.CallBackStub;
import kr.co.solvatia.dev.a_library.PFG_Lib;
import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

/**
 * Drawer service class for work with communication servie response callback 
 */
final class DrawerServiceCallback extends CallBackStub {
	
	/**
	 * @param serviceInstance
	 *            FloatingADDrawerService class
	 */
	DrawerServiceCallback(FloatingADDrawerService serviceInstance) {
		this.drawerService = serviceInstance;
	}

	/**
	 * Drawer service class
	 */
	private FloatingADDrawerService drawerService;

	/**
	 * define call back event as status
	 */
	@Override
	public final void onStatus(int event) {
		// in case of server communication error. hide drawer.
		if (event == PFG_Lib.ON_FAILED) {
			FloatingADDrawerService.logMessage();
			drawerService.hideDrawer(); // hide drawer view from top window
		}

		// in case of server closing. stop the service
		if (event == PFG_Lib.FLOATING_AD_DATA_DOWNLOAD_FAILED) {
			drawerService.stopSelf();
		}
	}


	/**
	 * Apply campaign floating advertisings
	 */
	@Override
	public final void onFloatingAdListReceived(FloatingButtonData campaignData) {
		// Campaign fields are stored before the view gets the data and before markReady. The
		// drawer is positioned before it is shown, so it first appears at its initial place.
		drawerService.buttonKey = campaignData.getButtonKey();
		drawerService.floatingButtonData = campaignData;
		
		drawerService.iconData = campaignData.getIconData();

		drawerService.drawerView.setFloatingButtonData(campaignData);
		FloatingADDrawerService.markReady(drawerService);
		
		FloatingADDrawerService.applyInitialPosition(drawerService);
		drawerService.showDrawer();
	}

	@Override
	public final void onAdReceived(AdData adData) {
	}
}
