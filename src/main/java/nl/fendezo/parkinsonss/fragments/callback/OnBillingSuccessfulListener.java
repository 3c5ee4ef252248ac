/*
 * Callback a listener implements to learn that billing succeeded.
 */
package nl.fendezo.parkinsonss.fragments.callback;

public interface OnBillingSuccessfulListener {

	public void onBillingSuccessful();

}
