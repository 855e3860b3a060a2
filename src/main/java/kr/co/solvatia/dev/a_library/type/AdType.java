/*
 * Names ad kinds by their string forms; the static block indexes every constant by its value so
 * that fromValue can invert getValue.
 */
package kr.co.solvatia.dev.a_library.type;

import java.util.HashMap;
import java.util.Map;

public enum AdType {

	POPUP("POPUP"),
	POPUP_END("POPUP_END"),
	BANNER("BANNER"),
	FLOATING_AD("FLOATING_AD"),
	FLOATING_AD_SINGLE_BTN("FLOATING_AD_SINGLE_BTN"),
	UNKNOWN("");

	private String value;
	private static Map typeMap = new HashMap();

	static {
		typeMap.put(POPUP.value, POPUP);
		typeMap.put(POPUP_END.value, POPUP_END);
		typeMap.put(BANNER.value, BANNER);
		typeMap.put(FLOATING_AD.value, FLOATING_AD);
		typeMap.put(FLOATING_AD_SINGLE_BTN.value, FLOATING_AD_SINGLE_BTN);
		typeMap.put(UNKNOWN.value, UNKNOWN);
	}

	AdType(String value) {
		this.value = value;
	}

	/**
	 * A null or unmatched string, such as "banner" in lower case, yields null because the lookup
	 * is case-sensitive.
	 */
	public static AdType fromValue(String value) {
		return (AdType) typeMap.get(value);
	}

	public final String getValue() {
		return this.value;
	}
}
