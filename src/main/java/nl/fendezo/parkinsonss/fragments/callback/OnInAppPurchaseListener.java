/*
 * Callback through which a listener receives requests to start an in-app purchase.
 */
package nl.fendezo.parkinsonss.fragments.callback;

public interface OnInAppPurchaseListener {

	public void onInAppPurchaseRequest();

}
