/*
 * Callback for the unlock dialog: either a submitted voucher string or a buy request.
 */
package nl.fendezo.parkinsonss.fragments.dialogs.callback;

public interface OnUnlockDialogListener {
    void onSubmitButtonPressed(String voucher);
    void onBuyButtonPressed();
}
