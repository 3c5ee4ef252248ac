/*
 * Stand-in for Google Play in-app billing, which is not served here. A purchase is answered at
 * once with the private static field "paid", false by default: nothing is ever bought. There is
 * no setter; only code among the tests may set "paid" to true (by reflection), to play a
 * successful purchase.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.util.Log;

public class PlayBilling {

    private static final String TAG = "PlayBilling";

    private static boolean paid = false;

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(boolean paid);
    }

    /**
     * Answers the listener with "paid"; the activity and sku are only logged.
     */
    public static void purchase(Activity activity, String sku, OnPurchaseFinishedListener listener) {
        Log.d(TAG, "purchase " + sku + ": " + (paid ? "paid" : "not paid"));
        if (listener != null) {
            listener.onPurchaseFinished(paid);
        }
    }
}
