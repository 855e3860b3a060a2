package kr.co.solvatia.dev.a_library.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Icon for a floating button: five text fields plus up to five state bitmaps, any of which may be
 * null.
 */
public class IconData implements Parcelable {
	private String iconCode;
	private String targetUrl;
	private String imgUrl;
	private String iconName;
	private String label;
	private Bitmap normalImage;
	private Bitmap activeImage;
	private Bitmap hoverImage;
	private Bitmap disabledImage;
	private Bitmap selectedImage;

	public IconData() {
		
	}

	public final String getIconCode() {
		return iconCode;
	}

	public final void setNormalImage(Bitmap normalImage) {
		this.normalImage = normalImage;
	}

	public final void setIconCode(String iconCode) {
		this.iconCode = iconCode;
	}

	public final String getTargetUrl() {
		return targetUrl;
	}

	public final void setActiveImage(Bitmap activeImage) {
		this.activeImage = activeImage;
	}

	public final void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public final String getImgUrl() {
		return imgUrl;
	}

	public final void setHoverImage(Bitmap hoverImage) {
		this.hoverImage = hoverImage;
	}

	public final void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public final String getIconName() {
		return iconName;
	}

	public final void setDisabledImage(Bitmap disabledImage) {
		this.disabledImage = disabledImage;
	}

	public final void setIconName(String iconName) {
		this.iconName = iconName;
	}

	@Override
  public int describeContents() {
  	return 0;
  }

	public final String getLabel() {
		return label;
	}
	
	public final void setSelectedImage(Bitmap selectedImage) {
		this.selectedImage = selectedImage;
	}

	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final Bitmap getNormalImage() {
		return normalImage;
	}
	
	public final Bitmap getDisabledImage() {
		return disabledImage;
	}

	public final Bitmap getSelectedImage() {
		return selectedImage;
	}

	/**
	 * Strings are written first, then bitmaps. The Parcel constructor reads them in exactly this
	 * order, so a new field must go at the same position in both.
	 */
	@Override
  public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(iconCode);
		dest.writeString(targetUrl);
		dest.writeString(imgUrl);
		dest.writeString(iconName);
		dest.writeString(label);
		// writeParcelable accepts a null bitmap, and the matching readParcelable then returns
		// null.
		dest.writeParcelable(normalImage, flags);
		dest.writeParcelable(activeImage, flags);
		dest.writeParcelable(hoverImage, flags);
		dest.writeParcelable(disabledImage, flags);
		dest.writeParcelable(selectedImage, flags);
  }
  
  public IconData(Parcel src) {
  	// Bitmap's class loader is needed to rebuild each image as a Bitmap.
  	ClassLoader cl = Bitmap.class.getClassLoader();
  	iconCode = src.readString();
  	targetUrl = src.readString();
  	imgUrl = src.readString();
  	iconName = src.readString();
  	label = src.readString();
  	normalImage = src.readParcelable(cl);
  	activeImage = src.readParcelable(cl);
  	hoverImage = src.readParcelable(cl);
  	disabledImage = src.readParcelable(cl);
  	selectedImage = src.readParcelable(cl);
  }

	public static final Parcelable.Creator<IconData> CREATOR = new IconDataCreator();
}
