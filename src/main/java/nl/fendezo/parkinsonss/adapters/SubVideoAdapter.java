package nl.fendezo.parkinsonss.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nl.fendezo.parkinsonss.entities.AbstractVideo;

/**
 * Videos, one name a row.
 */
public class SubVideoAdapter extends ArrayAdapter<AbstractVideo> {

	public SubVideoAdapter(Context context, int resource, List<AbstractVideo> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}

	/**
	 * Replaces the rows with the given videos; the list itself is not kept.
	 */
	public void setData(List<AbstractVideo> videos) {
		clear();
		addAll(videos);
	}
}
