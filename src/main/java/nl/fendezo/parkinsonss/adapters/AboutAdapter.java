package nl.fendezo.parkinsonss.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * About entries; each row is the about_list_item TextView.
 */
public class AboutAdapter extends ArrayAdapter<String> {

	public AboutAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}
}
