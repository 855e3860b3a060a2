package com.tnkfactory.ad;

/**
 * Stand-in for the TNK ad SDK's ad listener (the SDK is an ad service and is not rebuilt here).
 */
public interface TnkAdListener {
	void onClose(int type);

	void onFailure(int errCode);

	void onLoad();

	void onShow();
}
