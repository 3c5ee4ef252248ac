/*
 * Holds static flags, screen-size and density constants and intent extra keys as public fields on
 * a base activity, which defines no behaviour of its own.
 */
package nl.fendezo.parkinsonss.activities;

import android.support.v4.app.FragmentActivity;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {
	
	public static boolean isTablet = false;
	public static final int SCREENLAYOUT_SIZE_XLARGE =0x4;
	public static final int DENSITY_TV = 213;
	public static final int DENSITY_XHIGH = 320;
	
	public static final String START_FROM_FRAGMENT = "start_from_fragment";
	
	public static final String ALARM_ID = "alarm_id";
	
	public static List<String> historyNameStack = null;
}
