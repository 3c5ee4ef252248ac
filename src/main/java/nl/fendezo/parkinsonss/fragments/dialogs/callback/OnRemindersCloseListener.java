/*
 * Callback with no arguments, fired when the reminders dialog closes.
 */
package nl.fendezo.parkinsonss.fragments.dialogs.callback;

public interface OnRemindersCloseListener {
    void onRemindersClose();
}
