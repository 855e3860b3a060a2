/*
 * Forwards floating-button status callbacks to the single-button service it was built with. A
 * reset reports the shown ad through sendAdAction, while show and hide do nothing.
 */
package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

/**
 * Class for response of the single button events such as reset
 * Floating Button Status callback class
 */
final class SingleButtonStatusListener implements FloatingButtonListener {

	private FloatingADSingleButtonService singleService;

	/**
	 * @param serviceInstance
	 *            singleService
	 */
	SingleButtonStatusListener(FloatingADSingleButtonService serviceInstance) {
		this.singleService = serviceInstance;
	}

	@Override
	public final void onReset() {
		// New ad data is shown: report the shown ad.
		singleService.sendAdAction();
	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void onHide() {

	}
}
