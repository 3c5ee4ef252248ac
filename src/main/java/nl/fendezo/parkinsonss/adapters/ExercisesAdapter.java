/*
 * Pairs names and icons by position: each row gets the name in its R.id.text view and, in
 * R.id.ex_icon, the drawable from the typed array at the same index.
 */
package nl.fendezo.parkinsonss.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import nl.fendezo.parkinsonss.fr.R;

/**
 * Exercise groups: the group's name and its icon from R.array.exircises_drawable, by row.
 */
public class ExercisesAdapter extends ArrayAdapter<String> {

	/**
	 * Read for the adapter's whole life; row n shows entry n, so the array's order must follow the
	 * names.
	 */
	private TypedArray icons;

	public ExercisesAdapter(Context context, int resource, String[] objects) {
		super(context, resource, R.id.text, objects);
		icons = context.getResources().obtainTypedArray(R.array.exircises_drawable);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The super call inflates or reuses the layout and writes the name into R.id.text, so only
		// the icon is set here.
		View view = super.getView(position, convertView, parent);
		((ImageView) view.findViewById(R.id.ex_icon)).setImageDrawable(icons.getDrawable(position));
		return view;
	}
}
