/*
 * Stores the image URLs and bitmaps for a button's icon, filled field by field through setters
 * after the empty constructor, and parcels all ten fields. The URLs are written first as strings,
 * then the five bitmaps as nested parcelables. The Parcel constructor reads them back in the same
 * order, using Bitmap's class loader.
 */
package kr.co.solvatia.dev.a_library.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Icon for a floating button: the image URLs of its five states (normal, close, bg, left_hide,
 * right_hide) and their bitmaps, any of which may be null.
 */
public class IconData implements Parcelable {
	/**
	 * Each URL is independent of its bitmap: setting one does not fill or clear the other.
	 */
	private String normalImageUrl;
	private String closeImageUrl;
	private String bgImageUrl;
	private String leftHideImageUrl;
	private String rightHideImageUrl;
	private Bitmap normalImage;
	private Bitmap closeImage;
	private Bitmap bgImage;
	private Bitmap leftHideImage;
	private Bitmap rightHideImage;

	public IconData() {
		
	}

	public final String getNormalImageUrl() {
		return normalImageUrl;
	}

	public final void setNormalImage(Bitmap normalImage) {
		this.normalImage = normalImage;
	}

	public final void setNormalImageUrl(String normalImageUrl) {
		this.normalImageUrl = normalImageUrl;
	}

	public final String getCloseImageUrl() {
		return closeImageUrl;
	}

	public final void setCloseImage(Bitmap closeImage) {
		this.closeImage = closeImage;
	}

	public final void setCloseImageUrl(String closeImageUrl) {
		this.closeImageUrl = closeImageUrl;
	}

	public final String getBgImageUrl() {
		return bgImageUrl;
	}

	public final void setBgImage(Bitmap bgImage) {
		this.bgImage = bgImage;
	}

	public final void setBgImageUrl(String bgImageUrl) {
		this.bgImageUrl = bgImageUrl;
	}

	public final String getLeftHideImageUrl() {
		return leftHideImageUrl;
	}

	public final void setLeftHideImage(Bitmap leftHideImage) {
		this.leftHideImage = leftHideImage;
	}

	public final void setLeftHideImageUrl(String leftHideImageUrl) {
		this.leftHideImageUrl = leftHideImageUrl;
	}

	@Override
  public int describeContents() {
  	return 0;
  }

	public final String getRightHideImageUrl() {
		return rightHideImageUrl;
	}
	
	public final void setRightHideImage(Bitmap rightHideImage) {
		this.rightHideImage = rightHideImage;
	}

	public final void setRightHideImageUrl(String rightHideImageUrl) {
		this.rightHideImageUrl = rightHideImageUrl;
	}
	
	public final Bitmap getNormalImage() {
		return normalImage;
	}
	
	public final Bitmap getLeftHideImage() {
		return leftHideImage;
	}

	public final Bitmap getRightHideImage() {
		return rightHideImage;
	}

	/**
	 * writeParcelable records a null bitmap as null, so unset images read back as null; each
	 * non-null bitmap writes its pixel data into the parcel, which therefore grows with image
	 * size.
	 */
	@Override
  public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(normalImageUrl);
		dest.writeString(closeImageUrl);
		dest.writeString(bgImageUrl);
		dest.writeString(leftHideImageUrl);
		dest.writeString(rightHideImageUrl);
		dest.writeParcelable(normalImage, flags);
		dest.writeParcelable(closeImage, flags);
		dest.writeParcelable(bgImage, flags);
		dest.writeParcelable(leftHideImage, flags);
		dest.writeParcelable(rightHideImage, flags);
  }
  
  /**
   * Bitmap's class loader is fetched once and reused for all five reads; the strings are read
   * before the bitmaps to match the write order, and any change to one side must be made on the
   * other.
   */
  public IconData(Parcel src) {
  	ClassLoader cl = Bitmap.class.getClassLoader();
  	normalImageUrl = src.readString();
  	closeImageUrl = src.readString();
  	bgImageUrl = src.readString();
  	leftHideImageUrl = src.readString();
  	rightHideImageUrl = src.readString();
  	normalImage = src.readParcelable(cl);
  	closeImage = src.readParcelable(cl);
  	bgImage = src.readParcelable(cl);
  	leftHideImage = src.readParcelable(cl);
  	rightHideImage = src.readParcelable(cl);
  }

	public static final Parcelable.Creator<IconData> CREATOR = new IconDataCreator();
}
