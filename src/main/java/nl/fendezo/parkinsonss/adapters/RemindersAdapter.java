/*
 * Shows each alarm as a list row of day name and time, with a delete button that setShowDelete
 * reveals or hides for all rows at once. Pressing delete removes the alarm from the database,
 * cancels its scheduled broadcast and drops the row from the list.
 */
package nl.fendezo.parkinsonss.adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import nl.fendezo.parkinsonss.broadcast.NotificationReciver;
import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.entities.Alarm;
import nl.fendezo.parkinsonss.fr.R;

public class RemindersAdapter extends ArrayAdapter<Alarm> implements View.OnClickListener {

	private boolean showDelete;
	/**
	 * Field initializers run after the ArrayAdapter constructor, so getContext() already returns
	 * the context passed to it.
	 */
	private DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(getContext());

	public RemindersAdapter(Context context, List<Alarm> reminders) {
		super(context, R.layout.reminders_list_item, reminders);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Alarm alarm = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.reminders_list_item, null);
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The alarm's repeat value indexes the days array, and its time is split on the colon into
		// hour and minute; a one-digit minute is padded, so "7:5" shows as "7:05".
		String[] days = getContext().getResources().getStringArray(R.array.days);
		String[] time = alarm.getTime().split("\\:");
		holder.title.setText(new StringBuilder().append(days[alarm.getRepeat()]).append("  ").append(time[0]).append(":").append(Integer.parseInt(time[1]) < 10 ? "0" + time[1] : time[1]).toString());

		if (showDelete) {
			holder.delete.setVisibility(View.VISIBLE);
		} else {
			holder.delete.setVisibility(View.INVISIBLE);
		}
		// The row's position is stored on the button at every bind, since a recycled row still
		// carries the position of the item it showed before.
		holder.delete.setTag(position);
		holder.delete.setOnClickListener(this);
		return convertView;
	}

	private ViewHolder initViewHolder(View v) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.title = (TextView) v.findViewById(R.id.rington_title);
		viewHolder.delete = (Button) v.findViewById(R.id.delete);
		return viewHolder;
	}

	private class ViewHolder {
		TextView title;
		Button delete;
	}

	/**
	 * Replaces every row with the given list and redraws.
	 */
	public void setReminders(List<Alarm> reminders) {
		clear();
		addAll(reminders);
		notifyDataSetChanged();
	}

	private void addAll(List<Alarm> reminders) {
		for (Alarm alarm : reminders) {
			add(alarm);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag set in getView is the position of the row whose button was pressed.
		int id = (Integer) v.getTag();
		Alarm alarm = getItem(id);
		dataBaseHelper.deleteAlarm(alarm.getId());
		// Its alarm goes too: the PendingIntent of ScheduleDialogFragment.scheduleAlarm, matched by
		// request code and receiver.
		PendingIntent sender = PendingIntent.getBroadcast(getContext(), (int) alarm.getId(),
				new Intent(getContext(), NotificationReciver.class), 0);
		((AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE)).cancel(sender);
		remove(alarm);
		notifyDataSetChanged();
	}

	/**
	 * Redraws so that every visible row shows or hides its delete button.
	 */
	public void setShowDelete(boolean state) {
		showDelete = state;
		notifyDataSetChanged();
	}

}
