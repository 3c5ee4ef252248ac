/*
 * Shows each Category as a plain text row, using its name instead of the toString text that
 * ArrayAdapter would otherwise put there.
 */
package nl.fendezo.parkinsonss.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nl.fendezo.parkinsonss.entities.Category;

/**
 * Categories of an exercise group, one name a row.
 */
public class BaseVideoAdapter extends ArrayAdapter<Category> {

	public BaseVideoAdapter(Context context, int resource, List<Category> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter inflates or reuses the row from the given resource, so that layout's root
		// must be a TextView for this cast to work.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
