/*
 * Supplies a wheel's item views by index, with a possibly reused convertView. Also provides a view
 * for empty slots, the item count, and registration of observers for data changes.
 */
package nl.fendezo.parkinsonss.views.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    public View getItem(int index, View convertView, ViewGroup parent);

    public View getEmptyItem(View convertView, ViewGroup parent);

    public int getItemsCount();

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
