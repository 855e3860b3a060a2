/*
 * Robolectric shadow for TnkAdCocos2dxPlugin.sendMessage: each call is appended to the static
 * messages list as "id,handleId,result" and also printed, so tests can compare what the game's
 * native side received.
 */
package com.tnkfactory.ad.cocos2dx;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the Cocos2d-x game's native side of the plug-in under Robolectric: each
 * sendMessage(id, handleId, result) that reaches it is recorded as "id,handleId,result".
 * Use with @Config(shadows = GameNativeSide.class, instrumentedPackages = "com.tnkfactory.ad.cocos2dx").
 */
@Implements(TnkAdCocos2dxPlugin.class)
public class GameNativeSide {
	/**
	 * Shared by every test in the JVM and never cleared here, so callers clear it.
	 */
	public static final List<String> messages = new ArrayList<>();

	@Implementation
	protected static void sendMessage(int id, int handleId, String result) {
		messages.add(id + "," + handleId + "," + result);
		System.out.println("native side got id " + id + ", handle " + handleId + ": \"" + result + "\"");
	}
}
