/*
 * Stand-in for Google Play's expansion file download and licence service, which is not served
 * here. There is no licence server, so the licence check always refuses: no key, salt or setting
 * can pass it. Nothing is ever downloaded; the service logs the refusal and stops.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class DownloaderService extends Service {

    private static final String TAG = "DownloaderService";

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!checkLicence()) {
            Log.w(TAG, "licence check refused (no licence server in this stand-in); nothing downloaded");
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * The stand-in's licence check: without a licence server there is nothing to ask, so it
     * refuses whatever key and salt the subclass gives.
     */
    private boolean checkLicence() {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
