/*
 * Serves IconData.CREATOR, rebuilding instances through IconData's Parcel constructor and
 * allocating IconData arrays on request.
 */
package kr.co.solvatia.dev.a_library.data;

import android.os.Parcel;
import android.os.Parcelable;

final class IconDataCreator implements Parcelable.Creator<IconData> {
	@Override
	public final IconData createFromParcel(Parcel src) {
		return new IconData(src);
	}
	@Override
	public final IconData[] newArray(int size) {
		return new IconData[size];
	}
}
