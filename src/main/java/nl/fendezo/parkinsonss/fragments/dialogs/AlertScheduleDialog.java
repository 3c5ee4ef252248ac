/*
 * Builds one shared alert dialog whose title and message are string resources chosen by an error
 * code in its arguments, with an OK button that closes it.
 */
package nl.fendezo.parkinsonss.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import nl.fendezo.parkinsonss.fr.R;

public class AlertScheduleDialog extends DialogFragment {

	/**
	 * Created on the first getInstance call and reused afterwards, so every caller sets arguments
	 * on and shows the same object.
	 */
	private static AlertScheduleDialog dialog;

	private String errorMessage = "";
	private String mTitle = "";
	public static final String ERROR_CODE = "error_code";

	public static final int EDIT_SCHEDULE = 2;

	public static final String ALERT_SCHEDULE_DIALOG_TAG = "AlertSceduleDialog";

	public static AlertScheduleDialog getInstance() {
		if (dialog != null) {
			return dialog;
		} else {
			dialog = new AlertScheduleDialog();
			return dialog;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before creation; any code other than EDIT_SCHEDULE leaves the
		// title and message as empty strings.
		int errorCode = getArguments().getInt(ERROR_CODE);
		switch (errorCode) {
		case EDIT_SCHEDULE:
			errorMessage = getActivity().getResources().getString(
					R.string.add_schedule_message);
			mTitle = getActivity().getResources().getString(R.string.memories);
			break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(mTitle)
				.setMessage(errorMessage)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								AlertScheduleDialog.dialog.dismiss();
							}
						});
		return builder.create();
	}

}
