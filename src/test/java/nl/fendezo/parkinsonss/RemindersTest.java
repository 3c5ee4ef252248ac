/*
 * Tests the reminder feature against the app's database singleton and the shadowed alarm and
 * notification managers. Reminders are either written straight to the database with save or made
 * through the Favorites and Reminders dialogs that openReminders reaches. The tests then read the
 * list rows, the database and the scheduled alarms. fire hands an alarm id to NotificationReciver
 * by hand, as the scheduled broadcast would. The app reads the real clock, so tests that compare
 * times first call awayFromMinuteEnd.
 */
package nl.fendezo.parkinsonss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.broadcast.NotificationReciver;
import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.entities.Alarm;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.utils.calendar.CalendarUtils;
import nl.fendezo.parkinsonss.utils.notification.NotificationUtils;
import nl.fendezo.parkinsonss.views.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends AppTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private DataBaseHelper db;

	@Before
	public void openDataBase() {
		db = DataBaseHelper.getInstance(context);
	}

	@Test
	public void remindersListWithAlertAndEditDeletesAndDoneCloses() {
		// Day numbers are the app's own, 0 showing as Monday and 4 as Friday. "8:5" is stored
		// unpadded and shown as 8:05, after two spaces.
		save("8:5", 0);
		long friday = save("17:30", 4);
		NavigationActivity activity = start();
		View reminders = openReminders(activity);
		ListView list = (ListView) reminders.findViewById(R.id.reminders);
		assertEquals("Monday  8:05", text(rowView(list, 0), R.id.rington_title));
		assertEquals("Friday  17:30", text(rowView(list, 1), R.id.rington_title));
		// Delete buttons stay hidden until Edit is tapped.
		assertEquals(View.INVISIBLE, rowView(list, 0).findViewById(R.id.delete).getVisibility());

		click(reminders.findViewById(R.id.edit_btn));
		assertEquals(View.VISIBLE, rowView(list, 0).findViewById(R.id.delete).getVisibility());
		assertEquals(View.VISIBLE, rowView(list, 1).findViewById(R.id.delete).getVisibility());
		// Deleting row 0 removes Monday from both the adapter and the database, leaving only
		// Friday's row id.
		click(rowView(list, 0).findViewById(R.id.delete));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Friday  17:30", text(rowView(list, 0), R.id.rington_title));
		assertEquals(1, db.getAllAlarms().size());
		assertEquals(friday, db.getAllAlarms().get(0).getId());

		click(reminders.findViewById(R.id.done_btn));
		// Done removes the reminders dialog fragment altogether.
		assertNull(fragment(activity, "reminders_dialog_fragmnet"));
	}

	@Test
	public void plusSchedulesADailyAlarmAtTheChosenTimeAndCancelSavesNothing() throws Exception {
		NavigationActivity activity = start();
		View reminders = openReminders(activity);
		// Called before `now` is read, so `now` and the dialog's defaults fall in the same minute.
		awayFromMinuteEnd();
		Calendar now = Calendar.getInstance();
		// convertDay maps Calendar's DAY_OF_WEEK onto the app's 0 to 6 day index used by the list.
		int today = CalendarUtils.convertDay(now.get(Calendar.DAY_OF_WEEK));
		click(reminders.findViewById(R.id.plus_btn));
		View schedule = fragment(activity, "schedule_dialog_fragmnet").getView();
		ListView days = (ListView) schedule.findViewById(R.id.days);
		// Exactly one day is checked when the dialog opens, and it is today.
		for (int i = 0; i < 7; i++) {
			assertEquals(i == today, ((CheckedTextView) days.getAdapter().getView(i, null, days)).isChecked());
		}
		// The hour and minute wheels start at the current time, so h and m are now's hour and
		// minute.
		int h = ((WheelView) schedule.findViewById(R.id.hours)).getCurrentItem();
		int m = ((WheelView) schedule.findViewById(R.id.minutes)).getCurrentItem();
		assertEquals(now.get(Calendar.HOUR_OF_DAY), h);
		assertEquals(now.get(Calendar.MINUTE), m);

		// The day three ahead wraps around the week; for example, today 5 gives (5 + 3) % 7 = 1.
		int day = (today + 3) % 7;
		clickRow(days, day);
		click(schedule.findViewById(R.id.done_btn));
		assertNull(fragment(activity, "schedule_dialog_fragmnet"));
		Alarm alarm = db.getAllAlarms().get(0);
		assertEquals(day, alarm.getRepeat());
		// The time is stored as h:m without padding, for example 9:5.
		assertEquals(h + ":" + m, alarm.getTime());

		// The alarm wakes the device and repeats daily. It triggers at today's h:m with seconds
		// and milliseconds zeroed, that is this very minute, not on the chosen day's date.
		ShadowAlarmManager.ScheduledAlarm scheduled = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.type);
		assertEquals(AlarmManager.INTERVAL_DAY, scheduled.interval);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		assertEquals(now.getTimeInMillis(), scheduled.triggerAtTime);
		assertTrue(shadowOf(scheduled.operation).isBroadcast());
		Intent intent = shadowOf(scheduled.operation).getSavedIntent();
		assertEquals(NotificationReciver.class.getName(), intent.getComponent().getClassName());
		// The broadcast goes to NotificationReciver and carries the new row's id under "alarm_id",
		// which is how fire addresses alarms later.
		assertEquals(alarm.getId(), intent.getLongExtra("alarm_id", -1));

		ListView list = (ListView) reminders.findViewById(R.id.reminders);
		String[] names = context.getResources().getStringArray(R.array.days);
		// The row shows the day's name, two spaces, the hour, and the minute padded to two digits.
		assertEquals(names[day] + "  " + h + ":" + String.format("%02d", m),
				text(rowView(list, 0), R.id.rington_title));

		click(reminders.findViewById(R.id.plus_btn));
		// Cancel adds no row, no list item and no scheduled alarm.
		click(fragment(activity, "schedule_dialog_fragmnet").getView().findViewById(R.id.cancel_btn));
		assertNull(fragment(activity, "schedule_dialog_fragmnet"));
		assertEquals(1, db.getAllAlarms().size());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, alarms().getScheduledAlarms().size());

		// a second one, then the first deleted: its alarm goes, the second's stays
		click(reminders.findViewById(R.id.plus_btn));
		click(fragment(activity, "schedule_dialog_fragmnet").getView().findViewById(R.id.done_btn));
		// Each saved reminder gets its own scheduled alarm, so there are two here.
		assertEquals(2, alarms().getScheduledAlarms().size());
		click(reminders.findViewById(R.id.edit_btn));
		click(rowView(list, 0).findViewById(R.id.delete));
		List<ShadowAlarmManager.ScheduledAlarm> left = alarms().getScheduledAlarms();
		assertEquals(1, left.size());
		// The alarm left is the one whose id matches the remaining row, so deleting cancels only
		// the deleted row's alarm.
		assertEquals(db.getAllAlarms().get(0).getId(),
				shadowOf(left.get(0).operation).getSavedIntent().getLongExtra("alarm_id", -1));
	}

	@Test
	public void alarmRingsAndNotifiesOnlyOnTheRemindersDay() throws Exception {
		awayFromMinuteEnd();
		int today = CalendarUtils.convertDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		// Two reminders at the same time, one for today and one for the next day in the app's
		// week.
		long ringing = save("8:5", today);
		long other = save("8:5", (today + 1) % 7);
		final List<DataSource> played = new ArrayList<DataSource>();
		// Records every data source the media player is given, that is each sound that is played.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				played.add(source);
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// A reminder for another day makes no sound and posts no notification.
		fire(other);
		assertTrue(played.isEmpty());
		assertEquals(0, shadowOf(manager).size());

		fire(ringing);
		assertEquals(1, played.size());
		// The sound played is the default notification ringtone.
		assertEquals(DataSource.toDataSource(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), played.get(0));
		assertEquals(1, shadowOf(manager).size());
		// The notification is posted under the alarm's id cast to int.
		assertTrue(shadowOf(manager).getNotification((int) ringing) != null);

		// a second one the same day: each notification's tap carries its own id
		fire(save("9:0", today));
		assertEquals(2, shadowOf(manager).size());
		Intent tap = shadowOf(shadowOf(manager).getNotification((int) ringing).contentIntent).getSavedIntent();
		// The first notification's tap still carries the first id under NOTIFICATION_ID after a
		// second one is posted.
		assertEquals(ringing, tap.getIntExtra(NotificationUtils.NOTIFICATION_ID, -1));
	}

	/**
	 * Returns the id of the row the database helper saved.
	 */
	private long save(String time, int day) {
		Alarm alarm = new Alarm();
		alarm.setTime(time);
		alarm.setRepeat(day);
		return db.saveOrUpdateAlarm(alarm);
	}

	/**
	 * onReceive is called directly with the id, and idle runs anything it posted.
	 */
	private void fire(long id) {
		new NotificationReciver().onReceive(context,
				new Intent(context, NotificationReciver.class).putExtra("alarm_id", id));
		idle();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/** Opens Favorites, then Reminders; checks the schedule alert over them and taps its OK. */
	private static View openReminders(NavigationActivity activity) {
		click(activity, R.id.favorites);
		click(activity, R.id.add_reminder);
		DialogFragment alert = (DialogFragment) fragment(activity, "AlertSceduleDialog");
		assertTrue(alert.getDialog().isShowing());
		// The alert inside the support DialogFragment is a framework AlertDialog, so its positive
		// button is taken from that dialog.
		click(((android.app.AlertDialog) alert.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
		assertNull(fragment(activity, "AlertSceduleDialog"));
		return fragment(activity, "reminders_dialog_fragmnet").getView();
	}

	/** The app reads the real clock: keeps the minute (and day) from turning during a test. */
	private static void awayFromMinuteEnd() throws InterruptedException {
		// Waits at most 60 times 250 ms while the second is 50 or more; once past that, at least
		// about 10 s remain before the minute, and so the day, turns.
		for (int i = 0; i < 60 && Calendar.getInstance().get(Calendar.SECOND) >= 50; i++) {
			Thread.sleep(250);
		}
	}
}
