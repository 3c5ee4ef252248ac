/*
 * Lists day names in CheckedTextView rows and checks only the row whose position equals the stored
 * index, so exactly one day looks selected while the index is in range.
 */
package nl.fendezo.parkinsonss.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import nl.fendezo.parkinsonss.fr.R;

/**
 * Days of the week, Monday first; the day at the set index is marked.
 */
public class DayPickerAdapter extends ArrayAdapter<String> {

	/**
	 * Starts at 0, so the first day is checked until setIndex is called.
	 */
	private int index;

	public DayPickerAdapter(Context context, String[] days) {
		super(context, R.layout.day_picker_list_item, days);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
		view.setChecked(position == index);
		return view;
	}

	/**
	 * Rows already on screen change only when the list redraws them, because nothing here calls
	 * notifyDataSetChanged.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
}
