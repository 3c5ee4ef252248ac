/*
 * Callback reporting whether vibration started, as one boolean flag.
 */
package nl.fendezo.parkinsonss.fragments.callback;

public interface OnVibrateStartListener {

	public void onVibrateStarted(boolean isStarted);

}
