/*
 * Groups a button key, its icon data and the ads shown through that button into one Parcelable.
 * The icon travels as a nested parcelable along with its class name, and the ads travel as a typed
 * array rebuilt through AdData.CREATOR, so both nested types must keep their own parcel layouts in
 * step.
 */
package kr.co.solvatia.dev.a_library.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FloatingButtonData implements Parcelable {
	private String buttonKey;
	private IconData iconData;
	private AdData[] adDatas;

	/**
	 * Package-private, so only code in this package can create an empty instance, with every field
	 * null.
	 */
	FloatingButtonData() {
		
	}

	public FloatingButtonData(String buttonKey, IconData iconData, AdData[] adDatas) {
		this.buttonKey = buttonKey;
		this.iconData = iconData;
		this.adDatas = adDatas;
	}

	public final String getButtonKey() {
		return buttonKey;
	}

	public final IconData getIconData() {
		return iconData;
	}
	
	public final AdData [] getAdDatas() {
		return adDatas;
	}

	@Override
  public final int describeContents() {
  	return 0;
  }
	
	@Override
	public final String toString() {
		return "FloatingButtonData{" +
				"iconData=" + iconData +
				", adDatas=" + Arrays.toString(adDatas) +
				'}';
	}

	@Override
  public final void writeToParcel(Parcel dest, int flags) {
  	dest.writeString(buttonKey);
  	dest.writeParcelable(iconData, flags);
  	// A null adDatas is written as a null array, which createTypedArray then returns as null.
  	dest.writeTypedArray(adDatas, flags);
  }

	public FloatingButtonData(Parcel src) {
		buttonKey = src.readString();
		iconData = src.readParcelable(IconData.class.getClassLoader());
		adDatas = src.createTypedArray(AdData.CREATOR);
	}

	public static final Parcelable.Creator<FloatingButtonData> CREATOR = new FloatingButtonDataCreator();
}
