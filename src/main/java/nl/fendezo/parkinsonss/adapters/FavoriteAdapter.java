/*
 * Shows videos as checkable rows whose marks come from the favorites database. The constructor
 * looks up each video by name once and stores the answer on the video; getView then only copies
 * that stored flag into the row.
 */
package nl.fendezo.parkinsonss.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.entities.AbstractVideo;
import nl.fendezo.parkinsonss.fr.R;

/**
 * Videos with a check mark that tells whether each is among the favorites.
 */
public class FavoriteAdapter extends ArrayAdapter<AbstractVideo> {

	public FavoriteAdapter(Context context, List<AbstractVideo> objects) {
		super(context, R.layout.favorite_list_item, objects);
		DataBaseHelper helper = DataBaseHelper.getInstance(context);
		// One database lookup per video, made on the calling thread; any non-null result from
		// checkIfExist counts as a favorite.
		for (AbstractVideo video : objects) {
			video.setChecked(helper.checkIfExist(video.getName()) != null);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		// Reads the flag kept on the item, so a later setChecked on a video shows at the next
		// redraw without another lookup.
		view.setChecked(getItem(position).isChecked());
		return view;
	}
}
