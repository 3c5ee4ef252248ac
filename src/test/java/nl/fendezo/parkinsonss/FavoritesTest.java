/*
 * Tests favorites, stored through DataBaseHelper and edited in a dialog with a checkable list.
 * From a group or sub-group, the edit dialog lists that screen's videos, and a tapped free row
 * adds or removes its video in the database at once, while a locked row opens the unlock dialog.
 * From the favorites screen, the dialog lists the saved favorites, and Done closes it and
 * refreshes the list. Lists are compared as names each followed by ";", and the database is read
 * directly through the helper.
 */
package nl.fendezo.parkinsonss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import nl.fendezo.parkinsonss.activities.MovieActivity;
import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.entities.AbstractVideo;
import nl.fendezo.parkinsonss.entities.SubCategory;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.utils.sharedpreferences.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends AppTest {

	@Test
	public void editInGroupAndSubGroupTogglesFavoritesAndLockedAsksToUnlock() {
		NavigationActivity a = start();
		click(group(a, 1).getView().findViewById(R.id.edit_favorite));
		ListView list = dialogList(a);
		// Each tap on a free row changes the database at once, with no Done needed, and the row's
		// checked state follows.
		assertEquals("Standing on one leg;Heel to toe stand;Shifting your weight;", names(list));
		clickRow(list, 0);
		assertEquals("Standing on one leg;", favs());
		assertTrue(checked(list, 0));
		clickRow(list, 0);
		assertEquals("", favs());
		assertFalse(checked(list, 0));
		// Row 1 is locked: the tap opens UnlockDialog and the database stays empty.
		clickRow(list, 1);
		assertNotNull(fragment(a, "UnlockDialog"));
		assertEquals("", favs());

		a = start();
		clickRow((ListView) group(a, 0).getView().findViewById(R.id.video_list), 0);
		click(fragment(a, "SubExercisesContentFragment").getView().findViewById(R.id.edit_favorite));
		list = dialogList(a);
		assertEquals("Walking with a stick;Walking with a walker;", names(list));
		new SharedPreferencesUtils(a).setAllExercisesUnlocked();
		clickRow(list, 1);
		assertEquals("Walking with a walker;", favs());
		assertTrue(checked(list, 1));
	}

	@Test
	public void favoritesAfterRestartPlayFreeOneAndAskToUnlockLockedOne() throws Exception {
		seed("Standing on one leg", "videos/balance_1.mp4", "Heel to toe stand", "videos/balance_2.mp4");
		// Nulling the helper after seeding makes the activity open a new one, so favorites must
		// come back from storage, as after a restart.
		setStatic(DataBaseHelper.class, "instance", null);
		NavigationActivity a = start();
		ListView list = favoriteList(a);
		assertEquals("Standing on one leg;Heel to toe stand;", names(list));
		clickRow(list, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(MovieActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Standing on one leg", ((AbstractVideo) intent.getParcelableExtra("video")).getName());
		clickRow(list, 1);
		assertNotNull(fragment(a, "UnlockDialog"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void editThenDoneRemovesTappedOnesFromListAndDatabase() {
		seed("Standing on one leg", "videos/balance_1.mp4", "Shoulders back", "videos/posture_1.mp4",
				"Neck turns", "videos/flexibility_1.mp4");
		NavigationActivity a = start();
		ListView favorites = favoriteList(a);
		click(a.findViewById(R.id.edit_favorite));
		ListView list = dialogList(a);
		// Every saved favorite starts checked in the dialog opened from the favorites screen.
		assertTrue(checked(list, 0) && checked(list, 1) && checked(list, 2));
		// row 1 twice cancels out
		clickRow(list, 1);
		clickRow(list, 0);
		clickRow(list, 1);
		clickRow(list, 2);
		// Taps change the database at once; the favorites list is checked only after Done.
		assertEquals("Shoulders back;", favs());
		click(fragment(a, "favorites_dialog_fragmnet").getView().findViewById(R.id.done_btn));
		// Done dismisses the dialog, so no fragment is found under its tag.
		assertNull(fragment(a, "favorites_dialog_fragmnet"));
		assertEquals("Shoulders back;", names(favorites));

		click(a.findViewById(R.id.edit_favorite));
		clickRow(dialogList(a), 0);
		click(fragment(a, "favorites_dialog_fragmnet").getView().findViewById(R.id.done_btn));
		assertEquals("", names(favorites));
		// Removing the last favorite hides the edit button and shows the empty alert, the same
		// state as a first visit with none saved.
		assertEmpty(a);
	}

	@Test
	public void noFavoritesHidesEditAndAlerts() {
		NavigationActivity a = start();
		favoriteList(a);
		assertEmpty(a);

		seed("Neck turns", "videos/flexibility_1.mp4");
		a = start();
		favoriteList(a);
		// With one saved favorite, no empty alert is shown.
		assertNull(fragment(a, "AlertEmptyDialog"));
		click(a.findViewById(R.id.edit_favorite));
		clickRow(dialogList(a), 0);
		click(fragment(a, "favorites_dialog_fragmnet").getView().findViewById(R.id.done_btn));
		assertEmpty(a);
	}

	@Test
	public void doneInSubGroupLeavesAnEarlierFavoritesScreenAlone() {
		seed("Neck turns", "videos/flexibility_1.mp4");
		NavigationActivity a = start();
		ListView favorites = favoriteList(a);
		click(a.findViewById(R.id.edit_favorite));
		click(fragment(a, "favorites_dialog_fragmnet").getView().findViewById(R.id.done_btn));

		clickRow((ListView) group(a, 0).getView().findViewById(R.id.video_list), 0);
		click(fragment(a, "SubExercisesContentFragment").getView().findViewById(R.id.edit_favorite));
		new SharedPreferencesUtils(a).setAllExercisesUnlocked();
		clickRow(dialogList(a), 1);
		click(fragment(a, "favorites_dialog_fragmnet").getView().findViewById(R.id.done_btn));
		// The database holds both videos, yet the favorites list built earlier still shows only
		// its own, so Done in the sub-group did not refresh it.
		assertEquals("Neck turns;Walking with a walker;", favs());
		assertEquals("Neck turns;", names(favorites));
	}

	private static void assertEmpty(NavigationActivity a) {
		Fragment favorites = fragment(a, "favorite_fragment");
		assertEquals(View.GONE, favorites.getView().findViewById(R.id.edit_favorite).getVisibility());
		// Title and message of the empty alert are compared with string resources.
		AlertDialog alert = (AlertDialog) ((DialogFragment) fragment(a, "AlertEmptyDialog")).getDialog();
		assertTrue(alert.isShowing());
		assertEquals(a.getString(R.string.favorites), shadowOf(alert).getTitle());
		assertEquals(a.getString(R.string.favorite_empty_message), shadowOf(alert).getMessage());
	}

	/**
	 * On a phone a group is reached by opening the Exercises list and tapping its row.
	 */
	private static Fragment group(NavigationActivity a, int row) {
		click(a, R.id.exircises);
		clickRow(list(a, "exercises_phone_fragment", R.id.exircises), row);
		return fragment(a, "ExercisesContentFragment");
	}

	private static ListView favoriteList(NavigationActivity a) {
		click(a, R.id.favorites);
		return list(a, "favorite_fragment", R.id.video_list);
	}

	private static ListView dialogList(NavigationActivity a) {
		return list(a, "favorites_dialog_fragmnet", R.id.reminders);
	}

	/**
	 * A fresh row view is built from the adapter, so the result follows the adapter's current
	 * checked state, not a laid-out row that may be older.
	 */
	private static boolean checked(ListView list, int row) {
		return ((CheckedTextView) list.getAdapter().getView(row, null, list)).isChecked();
	}

	private static String names(ListView list) {
		String names = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names += ((AbstractVideo) list.getAdapter().getItem(i)).getName() + ";";
		}
		return names;
	}

	/**
	 * Favorites as stored, in the order getFavoriteVideos returns them.
	 */
	private static String favs() {
		String names = "";
		for (AbstractVideo video : helper().getFavoriteVideos()) {
			names += video.getName() + ";";
		}
		return names;
	}

	private static DataBaseHelper helper() {
		Context context = RuntimeEnvironment.getApplication();
		return DataBaseHelper.getInstance(context);
	}

	/** Saves favorites: pairs of name and video url. */
	private static void seed(String... pairs) {
		// Reads pairs[i + 1], so an odd number of arguments throws ArrayIndexOutOfBoundsException
		// at the last name.
		for (int i = 0; i < pairs.length; i += 2) {
			SubCategory video = new SubCategory();
			video.setName(pairs[i]);
			video.setVideoUrl(pairs[i + 1]);
			helper().addNewVideo(video);
		}
	}
}
