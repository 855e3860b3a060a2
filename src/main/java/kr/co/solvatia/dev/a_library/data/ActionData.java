package kr.co.solvatia.dev.a_library.data;

import android.os.Parcel;
import android.os.Parcelable;

import kr.co.solvatia.dev.a_library.type.ActLogType;
import kr.co.solvatia.dev.a_library.type.AdType;

/**
 * Action record. kind and the constructor used decide which of adType, logType, token and extra
 * are filled.
 */
public final class ActionData implements Parcelable {

	private int kind;
	private AdType adType;
	private ActLogType logType;
	private String token;
	private String extra;

	public ActionData() {}

	public ActionData(int kind, AdType adType) {
		this.kind = kind;
		this.adType = adType;
		this.logType = ActLogType.ACT_LOG_UNKNOWN;
	}
	
	/**
	 * appCode is kept in extra and ipAddr in token, so getExtra and getToken return them.
	 */
	public ActionData(int kind, String appCode, String ipAddr) {
		this.kind = kind;
		this.extra = appCode;
		this.token = ipAddr;
		this.logType = ActLogType.ACT_LOG_UNKNOWN;
	}
	
	public ActionData(ActLogType logType) {
		// kind is fixed at 2 here and at 3 in the next constructor. The other constructors take
		// kind from the caller.
		this.kind = 2;
		this.logType = logType;
	}

	public ActionData(ActLogType logType, AdType adType, String token) {
		this.kind = 3;
		this.logType = logType;
		this.adType = adType;
		this.token = token;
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

	public final String getToken() {
		return token;
	}

	@Override
  public final int describeContents() {
  	return 0;
  }

	public final String getExtra() {
		return extra;
	}

	@Override
  public final void writeToParcel(Parcel dest, int flags) {
		// An unset adType or logType is written as null, which fromValue reads back as null.
		dest.writeInt(kind);
		dest.writeString(adType == null ? null : adType.getValue());
		dest.writeString(logType == null ? null : logType.getValue());
		dest.writeString(token);
		dest.writeString(extra);
  }
  
  public ActionData(Parcel src) {
  	kind = src.readInt();
  	// fromValue returns null for a string that is not in its map.
  	adType = AdType.fromValue(src.readString());
  	logType = ActLogType.fromValue(src.readString());
  	token = src.readString();
  	extra = src.readString();
  }
  
  public static final Parcelable.Creator<ActionData> CREATOR = new ActionDataCreator();
}
