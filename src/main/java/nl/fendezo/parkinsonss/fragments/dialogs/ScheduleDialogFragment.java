/*
 * Lets the user pick a time on hour and minute wheels and a day from a list. It then saves an
 * alarm to the database and registers a daily repeating wake-up broadcast for it with
 * AlarmManager. On Done, the chosen day index and time are copied into a fresh Alarm, and the
 * alarm's stored time string is parsed back to set the first trigger. The close listener is then
 * told so the caller can refresh; Cancel only dismisses.
 */
package nl.fendezo.parkinsonss.fragments.dialogs;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.Calendar;

import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.adapters.DayPickerAdapter;
import nl.fendezo.parkinsonss.broadcast.NotificationReciver;
import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.entities.Alarm;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnScheduleDialogCloseListener;
import nl.fendezo.parkinsonss.utils.calendar.CalendarUtils;
import nl.fendezo.parkinsonss.views.wheel.OnWheelClickedListener;
import nl.fendezo.parkinsonss.views.wheel.WheelView;
import nl.fendezo.parkinsonss.views.wheel.adapters.NumericWheelAdapter;

public class ScheduleDialogFragment extends DialogFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 86,400,000 ms, the repeat interval; small enough to fit in an int.
	 */
	private static final int ONE_DAY = 1000 * 60 * 60 * 24;
	private static final String TAG = "ScheduleDialogFragment";

	public static final String SCHEDULE_DIALOG_FRAGMENT = "schedule_dialog_fragmnet";

	/**
	 * Seconds of grace that scheduleAlarm uses when deciding whether today's time has already
	 * passed.
	 */
	public static final int ONE_MINUTE = 60;

	private WheelView hours;
	private WheelView mins;

	private Button mDone;
	private Button mCancel;

	private ListView mDayList;

	private String[] days;

	private DayPickerAdapter adapter;
	private DataBaseHelper helper;

	/**
	 * Selected day position: starts at today's position from initTimePicker and changes on list
	 * taps.
	 */
	private int currentIndex;
	private Alarm alarm;

	private OnScheduleDialogCloseListener listener;

	public static ScheduleDialogFragment getInstance() {
		return new ScheduleDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setCancelable(true);

		helper = DataBaseHelper.getInstance(getActivity());
		alarm = new Alarm();
		days = getActivity().getResources().getStringArray(R.array.days);
		adapter = new DayPickerAdapter(getActivity(), days);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.dialog_theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.schedule_dialog_fragment_layout, null);

		initComponents(view);

		return view;
	}

	private void initComponents(View view) {
		hours = (WheelView) view.findViewById(R.id.hours);
		hours.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));

		mins = (WheelView) view.findViewById(R.id.minutes);
		// Minutes wrap around, so scrolling past 59 continues at 00.
		mins.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 59, "%02d"));
		mins.setCyclic(true);

		initTimePicker();

		mDone = (Button) view.findViewById(R.id.done_btn);
		mDone.setOnClickListener(this);

		mCancel = (Button) view.findViewById(R.id.cancel_btn);
		mCancel.setOnClickListener(this);

		mDayList = (ListView) view.findViewById(R.id.days);

		// initTimePicker must run first so the adapter highlights today's position.
		adapter.setIndex(currentIndex);

		mDayList.setAdapter(adapter);
		mDayList.setOnItemClickListener(this);
	}

	private void initTimePicker() {

		Calendar now = Calendar.getInstance();
		int curHours = now.get(Calendar.HOUR_OF_DAY);
		int curMinutes = now.get(Calendar.MINUTE);

		currentIndex = CalendarUtils.convertDay(now.get(Calendar.DAY_OF_WEEK));

		hours.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes);

		OnWheelClickedListener click = new OnWheelClickedListener() {

			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Tapping an item scrolls the wheel to it with animation.
				wheel.setCurrentItem(itemIndex, true);
			}
		};

		hours.addClickingListener(click);
		mins.addClickingListener(click);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done_btn:
			initAlarm();
			// The id returned by saveOrUpdateAlarm is stored on the alarm so scheduleAlarm can use
			// it for the intent extra and the request code.
			if (alarm.getId() == 0) {
				alarm.setId(helper.saveOrUpdateAlarm(alarm));
			} else {
				helper.saveOrUpdateAlarm(alarm);
			}
			scheduleAlarm();
			// Requires setDayTimeListener to have been called before Done is pressed.
			listener.onDialogClose();
			this.dismiss();
			
			break;
		case R.id.cancel_btn:
			this.dismiss();
			break;
		}
	}

	private void initAlarm() {
		alarm = new Alarm();
		alarm.setRepeat(currentIndex);
		// Values are not zero-padded: 9 h 5 min gives "9:5", which scheduleAlarm splits back into
		// 9 and 5.
		String time = hours.getCurrentItem() + ":" + mins.getCurrentItem();
		alarm.setTime(time);
	}

	private void scheduleAlarm() {
		Log.i(TAG, "Alarm scheduled");

		Intent intent = new Intent(getActivity(), NotificationReciver.class);
		intent.putExtra(BaseFragmentActivity.ALARM_ID, alarm.getId());
		// Using the alarm id as request code keeps each alarm's PendingIntent distinct;
		// FLAG_UPDATE_CURRENT refreshes the extras when the same id is scheduled again.
		PendingIntent sender = PendingIntent.getBroadcast(getActivity(),
				(int) alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager mAlarmManager = (AlarmManager) getActivity()
				.getSystemService(Context.ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		String[] alarmSavedTime = alarm.getTime().split("\\:");

		// First trigger at the chosen time today, or tomorrow if it has already passed
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alarmSavedTime[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(alarmSavedTime[1]));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// The one-minute grace keeps a just-chosen time on today. At 10:30:30, choosing 10:30
		// gives 10:30:00, which is not before 10:29:30, so it stays today. Choosing 10:28 is
		// earlier and moves to tomorrow.
		if (calendar.getTimeInMillis() < System.currentTimeMillis() - ONE_MINUTE * 1000L) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		// RTC_WAKEUP fires at wall-clock time and wakes the device; with ONE_DAY as interval, it
		// repeats daily from the first trigger.
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), ONE_DAY, sender);
	}

	public void setDayTimeListener(OnScheduleDialogCloseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stores the tapped position and redraws the list so the adapter marks that day as
		// selected.
		currentIndex = position;
		adapter.setIndex(currentIndex);
		adapter.notifyDataSetChanged();
	}
}
