/*
 * Lists all stored alarms in a themed dialog with buttons to add an alarm, toggle delete mode and
 * close. Adding opens the schedule dialog with this fragment as its close listener, and the list
 * is reloaded from the database when that dialog closes. Each time the view is built, it also
 * shows the shared schedule alert with the edit-schedule message. Closing notifies a static
 * listener that every instance shares.
 */
package nl.fendezo.parkinsonss.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import nl.fendezo.parkinsonss.adapters.RemindersAdapter;
import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.entities.Alarm;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnRemindersCloseListener;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnScheduleDialogCloseListener;

public class RemindersDialogFragment extends DialogFragment implements
		View.OnClickListener, OnScheduleDialogCloseListener, AdapterView.OnItemClickListener {

	private RemindersAdapter adapter;
	private DataBaseHelper helper;

	private Button mEdit;
	private Button mPlus;
	private Button mDone;
	private ListView mRemindersList;

	private AlertScheduleDialog dialog;

	/**
	 * Mirrors the adapter's delete mode, which starts hidden.
	 */
	private boolean showDelete = false;
	/**
	 * Static: setOnRemindersCloseListener must be called before Done is pressed, and the last
	 * listener set serves all instances.
	 */
	private static OnRemindersCloseListener listener;

	public static final String REMINDERS_DIALOG_FRAGMENT = "reminders_dialog_fragmnet";

	public static RemindersDialogFragment getInstance() {
		return new RemindersDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setCancelable(true);

		helper = DataBaseHelper.getInstance(getActivity());

		// Alarms are read once here; later changes reach the list only through onDialogClose.
		List<Alarm> reminders = helper.getAllAlarms();

		adapter = new RemindersAdapter(getActivity(), reminders);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.dialog_theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.reminders_dialog_fragment_layout, null);

		initComponents(view);

		return view;
	}

	private void initComponents(View view) {
		mDone = (Button) view.findViewById(R.id.done_btn);
		mDone.setOnClickListener(this);

		mEdit = (Button) view.findViewById(R.id.edit_btn);
		mEdit.setOnClickListener(this);

		mPlus = (Button) view.findViewById(R.id.plus_btn);
		mPlus.setOnClickListener(this);

		mRemindersList = (ListView) view.findViewById(R.id.reminders);
		mRemindersList.setAdapter(adapter);
		mRemindersList.setOnItemClickListener(this);

		// Runs on every view creation, so the alert reappears whenever the view is rebuilt. The
		// shared instance gets fresh arguments before each show.
		dialog = AlertScheduleDialog.getInstance();
		Bundle args = new Bundle();
		args.putInt(AlertScheduleDialog.ERROR_CODE,
				AlertScheduleDialog.EDIT_SCHEDULE);
		dialog.setArguments(args);
		dialog.show(getActivity().getSupportFragmentManager(),
				AlertScheduleDialog.ALERT_SCHEDULE_DIALOG_TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done_btn:
			// The listener is told before the dialog is dismissed.
			listener.onRemindersClose();
			this.dismiss();
			break;
		case R.id.edit_btn:
			// The adapter gets the new state before the field is flipped, which keeps both in
			// step: false becomes true on the first tap.
			adapter.setShowDelete(!showDelete);
			showDelete = !showDelete ? true : false;
			break;
		case R.id.plus_btn:
			ScheduleDialogFragment scheduleDialogFragment = ScheduleDialogFragment
					.getInstance();
			scheduleDialogFragment.setDayTimeListener(this);
			scheduleDialogFragment.show(getActivity()
					.getSupportFragmentManager(),
					ScheduleDialogFragment.SCHEDULE_DIALOG_FRAGMENT);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDialogClose() {
		// Called by the schedule dialog after it saves an alarm, so the new alarm appears without
		// reopening this dialog.
		adapter.setReminders(helper.getAllAlarms());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void setOnRemindersCloseListener(
			OnRemindersCloseListener listener) {
		RemindersDialogFragment.listener = listener;
	}

}
