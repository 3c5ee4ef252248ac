/*
 * Callback for a wheel whose selected value changes from old to new.
 */
package nl.fendezo.parkinsonss.views.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
