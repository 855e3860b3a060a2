package com.tnkfactory.ad;

import android.content.Context;

/**
 * Stand-in for the TNK ad SDK's result callback (the SDK is an ad service and is not rebuilt
 * here).
 */
public interface ServiceCallback {
	void onReturn(Context context, Object result);
}
