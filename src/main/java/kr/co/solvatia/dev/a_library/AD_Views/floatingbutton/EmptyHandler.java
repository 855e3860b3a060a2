package kr.co.solvatia.dev.a_library.AD_Views.floatingbutton;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that ignores every message.
 */
final class EmptyHandler extends Handler {
	/**
	 * Every message posted to this handler is dropped.
	 */
	@Override
	public final void handleMessage(Message msg) {
	}
}
