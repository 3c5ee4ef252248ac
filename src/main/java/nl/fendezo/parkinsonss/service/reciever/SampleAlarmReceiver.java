/*
 * Restarts SampleDownloaderService on any broadcast it receives, ignoring the intent's contents.
 */
package nl.fendezo.parkinsonss.service.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nl.fendezo.parkinsonss.service.SampleDownloaderService;

/**
 * The downloader's alarm: starts the download service again.
 */
public class SampleAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// No action or extras from the received intent are passed on.
		context.startService(new Intent(context, SampleDownloaderService.class));
	}
}
