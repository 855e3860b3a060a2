/*
 * Backs FloatingButtonData.CREATOR: createFromParcel delegates to FloatingButtonData's Parcel
 * constructor, and newArray returns an array of nulls of the requested size.
 */
package kr.co.solvatia.dev.a_library.data;

import android.os.Parcel;
import android.os.Parcelable;

final class FloatingButtonDataCreator implements Parcelable.Creator<FloatingButtonData> {

	@Override
	public final FloatingButtonData createFromParcel(Parcel source) {
		return new FloatingButtonData(source);
	}

	@Override
	public final FloatingButtonData[] newArray(int size) {
		return new FloatingButtonData[size];
	}

}
