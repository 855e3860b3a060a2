/*
 * Rebuilds ActionData from a parcel by handing it to ActionData's Parcel constructor, and supplies
 * typed arrays of a given size, for ActionData.CREATOR.
 */
package kr.co.solvatia.dev.a_library.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ActionDataCreator implements Parcelable.Creator<ActionData> {
	@Override
	public final ActionData createFromParcel(Parcel src) {
		return new ActionData(src);
	}
	@Override
	public final ActionData[] newArray(int size) {
		return new ActionData[size];
	}
}
