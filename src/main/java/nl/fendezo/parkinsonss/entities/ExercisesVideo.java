package nl.fendezo.parkinsonss.entities;

import java.util.ArrayList;

/**
 * One exercise group of the settings asset, with its categories.
 */
public class ExercisesVideo {

	private ArrayList<Category> categories = new ArrayList<Category>();

	public ArrayList<Category> getCategories() {
		return categories;
	}
}
