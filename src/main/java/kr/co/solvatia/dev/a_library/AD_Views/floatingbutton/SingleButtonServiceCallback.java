package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import kr.co.solvatia.dev.a_library.CallBackStub;
import kr.co.solvatia.dev.a_library.PFG_Lib;
import kr.co.solvatia.dev.a_library.data.AdData;
import kr.co.solvatia.dev.a_library.data.FloatingButtonData;

/**
 * Single button service class for work with communication servie response callback 
 */
final class SingleButtonServiceCallback extends CallBackStub {
	
	/**
	 * @param serviceInstance
	 *            FloatingADSingleButtonService class
	 */
	SingleButtonServiceCallback(FloatingADSingleButtonService serviceInstance) {
		this.singleService = serviceInstance;
	}

	/**
	 * SingleButton service class
	 */
	private FloatingADSingleButtonService singleService;

	/**
	 * define call back event as status
	 */
	@Override
	public final void onStatus(int event) {
		// in case of server communication error. hide floating button.
		if (event == PFG_Lib.ON_FAILED) {
			FloatingADSingleButtonService.logMessage("server communication error.");
			singleService.hideButton(); // hide floating ad button
		}

		// in case of server closing. stop the service
		if (event == PFG_Lib.FLOATING_AD_DATA_DOWNLOAD_FAILED) {
			singleService.stopSelf();
		}
	}

	@Override
	public final void onAdReceived(AdData adData) {
	}


	/**
	 * Apply campaign floating advertisings
	 */
	@Override
	public final void onFloatingAdListReceived(FloatingButtonData campaignData) {
		singleService.buttonKey = campaignData.getButtonKey();
		singleService.floatingButtonData = campaignData;
		
		singleService.iconData = campaignData.getIconData();
		
		// Order matters. The view gets data first, which makes it visible and calls onReset. Then
		// ready enables touches, the button moves to its initial position, and finally it is
		// shown.
		singleService.buttonView.setFloatingButtonData(campaignData);
		singleService.ready = true;
		
		singleService.applyInitialPosition();
		
		singleService.showButton();
	}
}
