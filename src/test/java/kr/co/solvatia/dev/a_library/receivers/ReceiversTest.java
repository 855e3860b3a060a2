/*
 * Calls the receivers directly and reads what they wrote to the Android log through Robolectric's
 * ShadowLog. logs collects one tag's messages and then clears the whole log, so each assertion
 * sees only the lines written since the last call.
 */
package kr.co.solvatia.dev.a_library.receivers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	final Context context = RuntimeEnvironment.getApplication();

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		// Keeps only the message text, in the order logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		ShadowLog.clear();
		return messages;
	}

	@Test
	public void packageReceiverLogsEachActionWithThePackage() {
		String[] actions = {Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_CHANGED, Intent.ACTION_PACKAGE_DATA_CLEARED,
				Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_RESTARTED};
		PackageInstalledBroadcastReceiver receiver = new PackageInstalledBroadcastReceiver();
		ShadowLog.clear();
		for (String action : actions) {
			// Each package action gives two lines: the package from the data URI, then "ACTION_"
			// plus the action without its prefix, e.g. android.intent.action.PACKAGE_ADDED gives
			// ACTION_PACKAGE_ADDED.
			receiver.onReceive(context, new Intent(action, Uri.parse("package:com.example.cat")));
			assertEquals(List.of("onReceive() packageName : com.example.cat",
					"onReceive() ACTION_" + action.substring("android.intent.action.".length())), logs("test"));
		}
		// An action outside the list still logs the package but no action line.
		receiver.onReceive(context, new Intent("com.example.OTHER", Uri.parse("package:com.example.cat")));
		assertEquals(List.of("onReceive() packageName : com.example.cat"), logs("test"));
	}

	@Test
	public void testAndLibraryReceiversLogWhatTheyGet() {
		ShadowLog.clear();
		new TestReceiver().onReceive(context, new Intent("com.example.ANY"));
		// The action is this literal string, with its dot, not a constant's value.
		new PFG_Lib_BroadcastReceiver().onReceive(context, new Intent("PFG_Lib_Definitions.ACTION_SHOW_VPOPUP"));
		// Both receivers write under the tag TEST, in the order they were called.
		assertEquals(List.of("action : com.example.ANY", "recv ACTION_SHOW_VPOPUP"), logs("TEST"));
	}
}
