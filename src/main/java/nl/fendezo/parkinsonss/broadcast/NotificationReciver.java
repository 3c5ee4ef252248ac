/*
 * Handles an alarm broadcast by reading the alarm id from the intent and asking CalendarUtils
 * whether today's weekday is a ringing day for it. If it is, the ringtone plays and a notification
 * is shown for that id; otherwise the receiver only logs.
 */
package nl.fendezo.parkinsonss.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.media.SoundController;
import nl.fendezo.parkinsonss.utils.calendar.CalendarUtils;
import nl.fendezo.parkinsonss.utils.notification.NotificationUtils;

public class NotificationReciver extends BroadcastReceiver{

	private static final String TAG = "AlarmReciver";
	private NotificationUtils utils;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The id arrives as a long extra and is narrowed to int. A missing extra yields 0.
		int alarmId = (int)intent.getLongExtra(BaseFragmentActivity.ALARM_ID, 0);
			
		if(CalendarUtils.isDayForRing(context,Calendar.getInstance().get(Calendar.DAY_OF_WEEK), alarmId)){
			utils = new NotificationUtils(context);
			
				SoundController.playRingtone(context);
				utils.showNotification(alarmId);
				
				
		}else {
			Log.i(TAG,"we not scheduled");
		}
		
		
	    
		
		
	}
	
    
}
