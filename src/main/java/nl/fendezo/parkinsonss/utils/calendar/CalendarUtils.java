/*
 * Decides whether a stored alarm should ring on a given day, and converts Calendar day-of-week
 * constants into a Monday-based index from 0 to 6. isDayForRing loads the alarm through the shared
 * database helper and compares the alarm's repeat value with that index. convertDay performs the
 * same mapping and returns the index as a value.
 */
package nl.fendezo.parkinsonss.utils.calendar;

import android.content.Context;

import java.util.Calendar;

import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.entities.Alarm;

public class CalendarUtils {
    /**
     * Monday-based day indices 0 to 6 differ from Calendar's Sunday-first constants 1 to 7, so a
     * raw Calendar value must never be compared with them directly.
     */
    private static final int MONDAY = 0;
    private static final int TUESDAY = 1;
    private static final int WEDNESDAY = 2;
    private static final int THURSDAY = 3;
    private static final int FRIDAY = 4;
    private static final int SATURDAY = 5;
    private static final int SUNDAY = 6;

    /**
     * Returns true only when the alarm's repeat value equals today's index, so repeat holds a
     * single day index and not a set of days; for example, Calendar.SUNDAY (1) matches only repeat
     * 6. Unlike convertDay, which gives index 0 for an unrecognised day, this method returns false
     * for one.
     */
    public static boolean isDayForRing(Context mContext, int today, int alarmId) {
        boolean isRingDay = true;
        DataBaseHelper helper = DataBaseHelper.getInstance(mContext);
        Alarm alarm = helper.getAlarmById(alarmId);
        int days = alarm.getRepeat();
        switch (today) {
            case Calendar.SUNDAY:
                if (days != SUNDAY) isRingDay = false;
                break;
            case Calendar.MONDAY:
                if (days != MONDAY) isRingDay = false;
                break;
            case Calendar.TUESDAY:
                if (days != TUESDAY) isRingDay = false;
                break;
            case Calendar.WEDNESDAY:
                if (days != WEDNESDAY) isRingDay = false;
                break;
            case Calendar.THURSDAY:
                if (days != THURSDAY) isRingDay = false;
                break;
            case Calendar.FRIDAY:
                if (days != FRIDAY) isRingDay = false;
                break;
            case Calendar.SATURDAY:
                if (days != SATURDAY) isRingDay = false;
                break;
            default:
                isRingDay = false;
                break;
        }
        return isRingDay;
    }

    // Maps a Calendar day of week to the Monday-based index; unknown values give 0.
    public static int convertDay(int index) {
        int result = 0;
        switch (index) {
            case Calendar.SUNDAY:
                result = SUNDAY;
                break;
            case Calendar.MONDAY:
                result = MONDAY;
                break;
            case Calendar.TUESDAY:
                result = TUESDAY;
                break;
            case Calendar.WEDNESDAY:
                result = WEDNESDAY;
                break;
            case Calendar.THURSDAY:
                result = THURSDAY;
                break;
            case Calendar.FRIDAY:
                result = FRIDAY;
                break;
            case Calendar.SATURDAY:
                result = SATURDAY;
                break;
            default:
                break;
        }
        return result;
    }
}
