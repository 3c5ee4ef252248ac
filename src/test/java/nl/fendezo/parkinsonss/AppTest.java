/*
 * Shared base for the Robolectric tests. Before each test it resets static fields of the app
 * through reflection. Its helpers start NavigationActivity, click views and list rows, run the
 * main looper, and find fragments by tag and texts by id. Each click helper idles the main looper
 * afterwards, so posted work such as fragment transactions has finished before the test reads the
 * result.
 */
package nl.fendezo.parkinsonss;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.fragments.BaseFragment;
import nl.fendezo.parkinsonss.fragments.MetronomeFragment;
import nl.fendezo.parkinsonss.fragments.dialogs.AlertScheduleDialog;
import nl.fendezo.parkinsonss.fragments.dialogs.FavoritesDialogFragment;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Shared steps of the tests: the app's static state is cleared before each test, as a new process
 * would have it.
 */
public abstract class AppTest {

	@Before
	public void freshProcess() throws Exception {
		// Static fields outlive one test in the same JVM; without nulling them, a test would see a
		// database helper, dialog, metronome or listener left from an earlier activity.
		setStatic(DataBaseHelper.class, "instance", null);
		setStatic(AlertScheduleDialog.class, "dialog", null);
		setStatic(MetronomeFragment.class, "gMetronome", null);
		setStatic(FavoritesDialogFragment.class, "onFavoritesDialogCloseListener", null);
		BaseFragment.mLastTitle = "";
	}

	/**
	 * getDeclaredField finds only fields declared on the class itself; an inherited field throws
	 * NoSuchFieldException.
	 */
	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Same lookup on the runtime class of owner; used to reach private objects such as a
	 * fragment's metronome.
	 */
	static Object getField(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static NavigationActivity start() {
		// setup() takes the activity through create, start, resume and visible, so its views are
		// attached when it is returned.
		return Robolectric.buildActivity(NavigationActivity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	static void click(FragmentActivity activity, int id) {
		click(activity.findViewById(id));
	}

	/**
	 * Taps a row of a list as a finger would, on the row's own view.
	 */
	static void clickRow(ListView list, int position) {
		list.performItemClick(rowView(list, position), position, list.getItemIdAtPosition(position));
		idle();
	}

	/**
	 * The row's own view, as the list lays it out.
	 */
	static View rowView(ListView list, int position) {
		// An 800 by 4000 px layout makes the list create child views for its rows; a row that does
		// not fit has no child, and getChildAt then gives null.
		list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 800, 4000);
		// Child indexes count from the first visible position, e.g. row 3 with first visible 0 is
		// child 3.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static ListView list(FragmentActivity activity, String tag, int id) {
		return (ListView) fragment(activity, tag).getView().findViewById(id);
	}

	static Fragment fragment(FragmentActivity activity, String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
