/*
 * Parcels a Category as its SubCategory fields followed by the typed list of its sub-categories;
 * the private constructor reads them back in that same order.
 */
package nl.fendezo.parkinsonss.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A video of an exercise group, or, when it has sub-categories, a sub-group that lists them.
 */
public class Category extends SubCategory {

	/**
	 * Starts empty, so a category without sub-categories stands for a single video; the getter
	 * hands out this live list.
	 */
	private ArrayList<SubCategory> subCategories = new ArrayList<SubCategory>();

	public Category() {
	}

	private Category(Parcel in) {
		super(in);
		// Read after the parent's fields because writeToParcel appends the list after them;
		// entries come back as plain SubCategory objects.
		subCategories = in.createTypedArrayList(SubCategory.CREATOR);
	}

	public ArrayList<SubCategory> getSubCategories() {
		return subCategories;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(subCategories);
	}

	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {

		@Override
		public Category createFromParcel(Parcel in) {
			return new Category(in);
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};
}
