/*
 * Callback with no arguments, fired when a schedule dialog closes.
 */
package nl.fendezo.parkinsonss.fragments.dialogs.callback;

public interface OnScheduleDialogCloseListener {
    void onDialogClose();
}
