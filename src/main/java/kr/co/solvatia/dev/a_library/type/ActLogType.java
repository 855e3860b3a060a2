/*
 * Names action-log kinds, each tied to the string it is sent as. fromValue reverses getValue
 * through a map filled once in the static block, and ActionData relies on that pair to carry a log
 * type through a parcel.
 */
package kr.co.solvatia.dev.a_library.type;

import java.util.HashMap;
import java.util.Map;

public enum ActLogType {
	ACT_LOG_INSTALL("APP_INST"),
	ACT_LOG_EXECUTE("APP_EXEC"),
	ACT_LOG_PAUSE("APP_PAUSE"),
	ACT_LOG_EXIT("APP_EXIT"),
	ACT_LOG_POPUP_CLOSE("POPUP_CLOSE"),
	ACT_LOG_FB_CLICK("FB_CLICK"),
	ACT_LOG_UNKNOWN("");

	private String value;
	private static Map valueMap = new HashMap();

	static {
		valueMap.put(ACT_LOG_INSTALL.value, ACT_LOG_INSTALL);
		valueMap.put(ACT_LOG_EXECUTE.value, ACT_LOG_EXECUTE);
		valueMap.put(ACT_LOG_PAUSE.value, ACT_LOG_PAUSE);
		valueMap.put(ACT_LOG_EXIT.value, ACT_LOG_EXIT);
		valueMap.put(ACT_LOG_POPUP_CLOSE.value, ACT_LOG_POPUP_CLOSE);
		valueMap.put(ACT_LOG_FB_CLICK.value, ACT_LOG_FB_CLICK);
		valueMap.put(ACT_LOG_UNKNOWN.value, ACT_LOG_UNKNOWN);
	}

	ActLogType(String value) {
		this.value = value;
	}

	/**
	 * Returns null for null or for any unlisted string, e.g. "APP_START".
	 */
	public static ActLogType fromValue(String value) {
		return (ActLogType) valueMap.get(value);
	}

	public final String getValue() {
		return this.value;
	}
}
