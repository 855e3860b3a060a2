/*
 * Lets AdData.CREATOR rebuild instances through AdData's Parcel constructor and allocate AdData
 * arrays of a given size.
 */
package kr.co.solvatia.dev.a_library.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AdDataCreator implements Parcelable.Creator<AdData> {
	@Override
	public final AdData createFromParcel(Parcel src) {
		return new AdData(src);
	}
	@Override
	public final AdData[] newArray(int size) {
		return new AdData[size];
	}
}
