/*
 * Holds a video's name, image, video URL and checked flag, and parcels them in a fixed order: the
 * three strings, then the flag as one byte. The protected constructor reads that same order, which
 * lets Category append its own fields after them.
 */
package nl.fendezo.parkinsonss.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video, as Gson reads it from the settings asset and as the favorites table stores it.
 */
public class SubCategory implements AbstractVideo, Parcelable {

	private String name;
	private String image;
	private String videoUrl;
	/**
	 * Favorite mark set by FavoriteAdapter or from stored text; it travels through parcels as a
	 * byte.
	 */
	private boolean checked;

	public SubCategory() {
	}

	protected SubCategory(Parcel in) {
		name = in.readString();
		image = in.readString();
		videoUrl = in.readString();
		// Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
		checked = in.readByte() != 0;
	}

	@Override
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean pState) {
		checked = pState;
	}

	/**
	 * Takes the "true" or "false" text that the favorites table stores.
	 */
	public void setChecked(String pState) {
		// parseBoolean ignores case and gives false for null or any other text, so "TRUE" gives
		// true and "yes" gives false.
		checked = Boolean.parseBoolean(pState);
	}

	@Override
	public int describeContents() {
		// No field is a file descriptor, so no contents flag is set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the protected constructor's read order; a change breaks unparcelling for this
		// class and for Category.
		dest.writeString(name);
		dest.writeString(image);
		dest.writeString(videoUrl);
		dest.writeByte((byte) (checked ? 1 : 0));
	}

	public static final Parcelable.Creator<SubCategory> CREATOR = new Parcelable.Creator<SubCategory>() {

		@Override
		public SubCategory createFromParcel(Parcel in) {
			return new SubCategory(in);
		}

		@Override
		public SubCategory[] newArray(int size) {
			return new SubCategory[size];
		}
	};
}
