/*
 * Supplies the expansion-file downloader base class with a public key, a salt and the alarm
 * receiver to use, each returned from fixed constants.
 */
package nl.fendezo.parkinsonss.service;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import nl.fendezo.parkinsonss.service.reciever.SampleAlarmReceiver;

public class SampleDownloaderService extends DownloaderService {
	public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	public static final byte[] SALT = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		// Given as a class name string, which the downloader resolves itself.
		return SampleAlarmReceiver.class.getName();
	}
}
