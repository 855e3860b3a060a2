/*
 * Maps numeric result codes to named constants: each constant keeps its int, and a static table
 * filled once at class load lets fromCode look a constant up by number.
 */
package kr.co.solvatia.dev.a_library.result;

import java.util.HashMap;
import java.util.Map;

public enum ResultCode {
	RESCODE_SUCCESS(1),
	RESCODE_GENERAL_FAILED(9999),
	RESCODE_REQ_FORMAT_ERROR(1000),
	RESCODE_NULL_APPCODE(1070),
	RESCODE_INVALID_APPCODE(1072),
	RESCODE_NULL_AD_TYPE(1020),
	RESCODE_INVALID_AD_TYPE(1022),
	RESCODE_NULL_IMEI(1100),
	RESCODE_NULL_SYNC_KEY(1100),
	RESCODE_INVALID_SYNC_KEY(1102),
	RESCODE_NULL_AD_CODE(1010),
	RESCODE_INVALID_AD_CODE(1012),
	RESCODE_UNKNOWN(0);

	private int code;
	/**
	 * Raw-typed map from a boxed code to a constant, which is why fromCode has to cast what it
	 * returns.
	 */
	private static Map codeMap = new HashMap(10);

	static {
		codeMap.put(RESCODE_SUCCESS.code, RESCODE_SUCCESS);
		codeMap.put(RESCODE_GENERAL_FAILED.code, RESCODE_GENERAL_FAILED);
		codeMap.put(RESCODE_REQ_FORMAT_ERROR.code, RESCODE_REQ_FORMAT_ERROR);
		codeMap.put(RESCODE_NULL_APPCODE.code, RESCODE_NULL_APPCODE);
		codeMap.put(RESCODE_INVALID_APPCODE.code, RESCODE_INVALID_APPCODE);
		codeMap.put(RESCODE_NULL_AD_TYPE.code, RESCODE_NULL_AD_TYPE);
		codeMap.put(RESCODE_INVALID_AD_TYPE.code, RESCODE_INVALID_AD_TYPE);
		codeMap.put(RESCODE_NULL_IMEI.code, RESCODE_NULL_IMEI);
		codeMap.put(RESCODE_NULL_SYNC_KEY.code, RESCODE_NULL_SYNC_KEY);
		codeMap.put(RESCODE_INVALID_SYNC_KEY.code, RESCODE_INVALID_SYNC_KEY);
		codeMap.put(RESCODE_NULL_AD_CODE.code, RESCODE_NULL_AD_CODE);
		codeMap.put(RESCODE_INVALID_AD_CODE.code, RESCODE_INVALID_AD_CODE);
		codeMap.put(RESCODE_UNKNOWN.code, RESCODE_UNKNOWN);
	}

	ResultCode(int code) {
		this.code = code;
	}

	/**
	 * The int is boxed to an Integer key; a code with no entry, such as 2, returns null rather
	 * than RESCODE_UNKNOWN, so callers must handle null.
	 */
	public static ResultCode fromCode(int code) {
		return (ResultCode) codeMap.get(code);
	}

	public final int getCode() {
		return code;
	}
}
