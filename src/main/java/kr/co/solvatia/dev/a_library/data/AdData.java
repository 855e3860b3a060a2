/*
 * Carries one ad's code, target URL, image URL, sync key, name and optional decoded bitmaps as a
 * Parcelable. The five strings come from the constructor and have no setters; only images can be
 * changed afterwards, so it stays null until setImages is called. The parcel holds the code and
 * two URLs, an image count, the bitmap array, then the sync key and name, and the Parcel
 * constructor must read them back in that order.
 */
package kr.co.solvatia.dev.a_library.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class AdData implements Parcelable {

	private String adCode;
	private String targetUrl;
	private String imgUrl;
	/**
	 * Not included in toString; setImages stores the given array reference and getImages returns
	 * that same reference.
	 */
	private Bitmap[] images;
	private String syncKey;
	private String adName;

	public AdData() {}

	public AdData(String adCode, String targetUrl, String imgUrl, String syncKey, String adName) {
		this.adCode = adCode;
		this.targetUrl = targetUrl;
		this.imgUrl = imgUrl;
		this.syncKey = syncKey;
		this.adName = adName;
	}

	public final String getAdCode() {
		return adCode;
	}

	public final String getTargetUrl() {
		return targetUrl;
	}

	public final String getImgUrl() {
		return imgUrl;
	}

	public final Bitmap[] getImages() {
		return images;
	}

	public final void setImages(Bitmap[] images) {
		this.images = images;
	}

	public final String getSyncKey() {
		return syncKey;
	}

	public final String getAdName() {
		return adName;
	}

	/**
	 * Lists only the five string fields, so logging an instance never prints bitmap data.
	 */
	@Override
	public String toString() {
		return "ADData{" +
				"adCode='" + adCode + '\'' +
				", targetUrl='" + targetUrl + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", syncKey='" + syncKey + '\'' +
				", adName='" + adName + '\'' +
				'}';
	}

	@Override
  public int describeContents() {
  	return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  	dest.writeString(adCode);
  	dest.writeString(targetUrl);
  	dest.writeString(imgUrl);
  	// Images never set are written as length -1 and a null array, which is read back as null.
  	dest.writeInt(images == null ? -1 : images.length);
  	dest.writeTypedArray(images, flags);
  	dest.writeString(syncKey);
  	dest.writeString(adName);
  }
  
  public AdData(Parcel src) {
  	adCode = src.readString();
  	targetUrl = src.readString();
  	imgUrl = src.readString();
  	// The length written ahead of the typed array repeats the array's own, which
  	// createTypedArray reads: a null array comes back as null.
  	src.readInt();
  	images = src.createTypedArray(Bitmap.CREATOR);
  	syncKey = src.readString();
  	adName = src.readString();
  }

	public static final Parcelable.Creator<AdData> CREATOR = new AdDataCreator();
}
