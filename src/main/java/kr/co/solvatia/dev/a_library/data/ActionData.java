/*
 * Holds one action record for passing between Android components as a Parcelable: constructors
 * fill a chosen subset of fields, getters read them, and writeToParcel plus the Parcel constructor
 * carry all five fields in a fixed order. Enum fields cross the parcel as their string values and
 * are turned back into constants through fromValue, so the value tables of both enums decide what
 * survives the trip.
 */
package kr.co.solvatia.dev.a_library.data;

import android.os.Parcel;
import android.os.Parcelable;

import kr.co.solvatia.dev.a_library.type.ActLogType;
import kr.co.solvatia.dev.a_library.type.AdType;

/**
 * Action record. kind and the constructor used decide which of adType, logType, adCode and
 * syncKey are filled.
 */
public final class ActionData implements Parcelable {

	/**
	 * Set by the caller in the first two constructors; the log-type constructors fix it at 2 (log
	 * type only) or 3 (log type, ad type and ad code).
	 */
	private int kind;
	private AdType adType;
	private ActLogType logType;
	private String adCode;
	private String syncKey;

	public ActionData() {}

	public ActionData(int kind, AdType adType) {
		this.kind = kind;
		this.adType = adType;
		this.logType = ActLogType.ACT_LOG_UNKNOWN;
	}
	
	public ActionData(int kind, String syncKey, String adCode) {
		this.kind = kind;
		this.syncKey = syncKey;
		this.adCode = adCode;
		this.logType = ActLogType.ACT_LOG_UNKNOWN;
	}
	
	public ActionData(ActLogType logType) {
		this.kind = 2;
		this.logType = logType;
	}

	public ActionData(ActLogType logType, AdType adType, String adCode) {
		this.kind = 3;
		this.logType = logType;
		this.adType = adType;
		this.adCode = adCode;
	}

	public final int getKind() {
		return kind;
	}

	public final AdType getAdType() {
		return adType;
	}

	public final ActLogType getLogType() {
		return logType;
	}

	public final String getAdCode() {
		return adCode;
	}

	@Override
  public final int describeContents() {
  	return 0;
  }

	public final String getSyncKey() {
		return syncKey;
	}

	@Override
  public final void writeToParcel(Parcel dest, int flags) {
		// An unset adType or logType is written as null, which fromValue reads back as null.
		dest.writeInt(kind);
		dest.writeString(adType == null ? null : adType.getValue());
		dest.writeString(logType == null ? null : logType.getValue());
		dest.writeString(adCode);
		dest.writeString(syncKey);
  }
  
  /**
   * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
   * every later value onto the wrong field.
   */
  public ActionData(Parcel src) {
  	kind = src.readInt();
  	adType = AdType.fromValue(src.readString());
  	logType = ActLogType.fromValue(src.readString());
  	adCode = src.readString();
  	syncKey = src.readString();
  }
  
  public static final Parcelable.Creator<ActionData> CREATOR = new ActionDataCreator();
}
