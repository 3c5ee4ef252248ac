/*
 * Shows a titled dialog with a voucher field and two buttons, and forwards each button press to a
 * listener registered through setUnlockDialogListener. The layout is inflated in onCreateView, and
 * its views are found and wired up in onViewCreated, so the click handler depends on that order.
 * The voucher text is read only when the submit button is pressed.
 */
package nl.fendezo.parkinsonss.fragments.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnUnlockDialogListener;

public class UnlockExerciseDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String UNLOCK_DIALOG_FRAGMENT = "reminders_dialog_fragmnet";

    /**
     * Static, so one listener is shared by every instance and outlives a recreated fragment;
     * setting it on any instance replaces it for all, and presses are ignored while it is null.
     */
    static OnUnlockDialogListener unlockDialogCallback;

    Button btnBuy, btnSubmit;

    EditText etVoucher;

    public static UnlockExerciseDialogFragment getInstance() {
        return new UnlockExerciseDialogFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_unlock, container, false);
        getDialog().setTitle(getString(R.string.unlock_dialog_title_text));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnBuy = (Button) view.findViewById(R.id.btn_buy);
        btnBuy.setOnClickListener(this);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit_voucher);
        btnSubmit.setOnClickListener(this);
        etVoucher = (EditText) view.findViewById(R.id.et_voucher);
    }

    public void setUnlockDialogListener(OnUnlockDialogListener unlockDialogCallback) {
        UnlockExerciseDialogFragment.unlockDialogCallback = unlockDialogCallback;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_voucher:
                if (unlockDialogCallback != null) {
                    // The text is passed on as typed, with no trimming or check, so an empty field
                    // sends an empty string.
                    String voucher = etVoucher.getText().toString();
                    unlockDialogCallback.onSubmitButtonPressed(voucher);
                }
                break;
            case R.id.btn_buy:
                if (unlockDialogCallback != null) {
                    unlockDialogCallback.onBuyButtonPressed();
                }
                break;
        }
    }
}
