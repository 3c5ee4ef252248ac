/*
 * Shows a platform alert whose title and message are chosen in onCreate from the ERROR_CODE
 * argument. onCreateDialog then builds the dialog from those strings with a single OK button.
 */
package nl.fendezo.parkinsonss.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import nl.fendezo.parkinsonss.fr.R;

/**
 * Alert with a title, a message and OK, chosen by the ERROR_CODE argument.
 */
public class AlertDialog extends DialogFragment {

	public static final String ERROR_CODE = "error_code";

	/**
	 * The only code handled; any other code leaves the title and message empty.
	 */
	public static final int EMPTY_FAVORITES = 1;

	private String errorMessage = "";
	private String mTitle = "";

	public static AlertDialog getInstance() {
		return new AlertDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before the dialog is created, since getInstance sets none.
		switch (getArguments().getInt(ERROR_CODE)) {
		case EMPTY_FAVORITES:
			errorMessage = getActivity().getResources().getString(R.string.favorite_empty_message);
			mTitle = getActivity().getResources().getString(R.string.favorites);
			break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A null listener makes OK only dismiss the dialog.
		return new android.app.AlertDialog.Builder(getActivity()).setTitle(mTitle)
				.setMessage(errorMessage).setPositiveButton(android.R.string.ok, null).create();
	}
}
