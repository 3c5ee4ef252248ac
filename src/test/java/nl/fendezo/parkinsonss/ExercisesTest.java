/*
 * Tests the exercise groups. On a phone the Exercises button opens a list of eight groups, and a
 * tapped group opens a content fragment with its video list. Tests also cover free videos that
 * play, locked ones that raise the unlock dialog until everything is unlocked in shared
 * preferences, the introduction row, the physical condition row, and the tablet layout that puts
 * these fragments in the content pane. Playback is checked through the next started MovieActivity
 * intent and its "video" extra.
 */
package nl.fendezo.parkinsonss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import nl.fendezo.parkinsonss.activities.MovieActivity;
import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.entities.SubCategory;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.fragments.IntroductionWebFragment;
import nl.fendezo.parkinsonss.utils.sharedpreferences.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest extends AppTest {

	@Test
	public void groupsListTheirVideosAndWalkingItsSubGroups() {
		NavigationActivity activity = start();
		ListView groups = phoneGroups(activity);
		// Group rows used here: 0 Walking, 1 Balance, 2 Posture, 6 Physical condition.
		assertEquals(8, groups.getAdapter().getCount());
		assertEquals("Balance", groups.getAdapter().getItem(1));
		clickRow(groups, 0);
		Fragment walking = fragment(activity, "ExercisesContentFragment");
		assertEquals("Walking", text(walking.getView(), R.id.header_text));
		ListView videos = list(activity, "ExercisesContentFragment", R.id.video_list);
		assertEquals(2, videos.getAdapter().getCount());
		// rowView lays the list out so the row's TextView exists and its shown text can be read.
		assertEquals("Turning while walking", ((TextView) rowView(videos, 1)).getText().toString());
		// Walking row 1 has sub-videos, so the tap opens a SubExercisesContentFragment instead of
		// starting playback.
		clickRow(videos, 1);
		Fragment sub = fragment(activity, "SubExercisesContentFragment");
		assertEquals("Turning while walking", text(sub.getView(), R.id.header_text));
		ListView subVideos = list(activity, "SubExercisesContentFragment", R.id.video_list);
		assertEquals(2, subVideos.getAdapter().getCount());
		assertEquals("Turning around a chair", ((TextView) rowView(subVideos, 1)).getText().toString());
	}

	@Test
	public void freeVideoPlaysAndLockedOneAsksToUnlockUntilUnlocked() {
		NavigationActivity activity = start();
		ListView groups = phoneGroups(activity);
		clickRow(groups, 1);
		ListView balance = list(activity, "ExercisesContentFragment", R.id.video_list);
		clickRow(balance, 0);
		// Balance row 0 is free and starts MovieActivity with the video's name and asset path.
		assertPlays(activity, "Standing on one leg", "videos/balance_1.mp4");
		clickRow(balance, 1);
		// Row 1 is locked: no activity starts and UnlockDialog appears instead. It is dismissed,
		// and back returns to the group list before the next group is opened.
		assertNull(shadowOf(activity).getNextStartedActivity());
		((DialogFragment) fragment(activity, "UnlockDialog")).dismiss();
		activity.onBackPressed();
		idle();

		clickRow(groups, 0);
		clickRow(list(activity, "ExercisesContentFragment", R.id.video_list), 0);
		ListView sub = list(activity, "SubExercisesContentFragment", R.id.video_list);
		clickRow(sub, 0);
		assertPlays(activity, "Walking with a stick", "videos/walking_1_1.mp4");
		clickRow(sub, 1);
		assertNotNull(fragment(activity, "UnlockDialog"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// After unlocking, the same row of the same list plays, so the lock is checked when the
		// row is tapped.
		new SharedPreferencesUtils(activity).setAllExercisesUnlocked();
		clickRow(sub, 1);
		assertPlays(activity, "Walking with a walker", "videos/walking_1_2.mp4");
	}

	@Test
	public void introductionRowOpensTheGroupsPageOnceOnly() {
		NavigationActivity activity = start();
		clickRow(phoneGroups(activity), 2);
		View posture = fragment(activity, "ExercisesContentFragment").getView();
		// Clicking the introduction row twice must still leave a single introduction page added.
		click(posture.findViewById(R.id.intorduction_list_item));
		click(posture.findViewById(R.id.intorduction_list_item));
		Fragment page = fragment(activity, "introduction_web_fragment");
		// The back button shows the group's name, and the URL is the introduction link at the
		// group's index, here 2 for Posture.
		assertEquals("Posture", text(page.getView(), R.id.back_btn));
		assertEquals(activity.getResources().getStringArray(R.array.introduction_links)[2], url(page));
		assertEquals(1, introductionPages(activity));
		activity.onBackPressed();
		idle();
		// Back removes the page, and the top back stack entry is then the group's content fragment
		// again.
		assertEquals(0, introductionPages(activity));
		FragmentManager manager = activity.getSupportFragmentManager();
		int top = manager.getBackStackEntryCount() - 1;
		assertEquals("ExercisesContentFragment", manager.getBackStackEntryAt(top).getName());
	}

	@Test
	public void row6OpensThePhysicalConditionPage() {
		NavigationActivity activity = start();
		clickRow(phoneGroups(activity), 6);
		Fragment page = fragment(activity, "physical_fragment");
		assertEquals("Physical condition", text(page.getView(), R.id.header_text));
		assertEquals("Exercises", text(page.getView(), R.id.back_btn));
		// This page's link comes from a string resource, not from the introduction_links array.
		assertEquals(activity.getString(R.string.introduction_link_physical_condition), url(page));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletOpensSubGroupsIntroductionAndPhysicalConditionInTheContentPane() {
		NavigationActivity activity = start();
		ListView groups = (ListView) activity.findViewById(R.id.exircises);
		clickRow(groups, 0);
		Fragment walking = fragment(activity, "ExercisesContentFragment");
		click(walking.getView().findViewById(R.id.intorduction_list_item));
		Fragment page = fragment(activity, "introduction_web_fragment");
		// On a tablet the introduction page goes into the content pane, and its back button names
		// the group it came from.
		assertInContent(page, "Walking");
		assertEquals(activity.getResources().getStringArray(R.array.introduction_links)[0], url(page));

		activity.onBackPressed();
		idle();
		// Back removes the introduction page first, so the group's video list can be tapped again.
		clickRow(list(activity, "ExercisesContentFragment", R.id.video_list), 0);
		assertInContent(fragment(activity, "SubExercisesContentFragment"), "Walking");

		clickRow(groups, 6);
		Fragment physical = fragment(activity, "physical_fragment");
		// On a tablet the back button reads the given text rather than "Exercises" as on a phone.
		assertInContent(physical, "Walking with support");
		assertEquals("Physical condition", text(physical.getView(), R.id.header_text));
		assertEquals(activity.getString(R.string.introduction_link_physical_condition), url(physical));
	}

	private static ListView phoneGroups(NavigationActivity activity) {
		click(activity, R.id.exircises);
		return list(activity, "exercises_phone_fragment", R.id.exircises);
	}

	private static String url(Fragment page) {
		return shadowOf((WebView) page.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	private static void assertPlays(FragmentActivity activity, String name, String url) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MovieActivity.class.getName(), intent.getComponent().getClassName());
		SubCategory video = intent.getParcelableExtra("video");
		assertEquals(name, video.getName());
		assertEquals(url, video.getVideoUrl());
	}

	private static void assertInContent(Fragment fragment, String back) {
		assertEquals(R.id.content, ((View) fragment.getView().getParent()).getId());
		assertEquals(back, text(fragment.getView(), R.id.back_btn));
	}

	/**
	 * Only fragments still added are counted, so a removed introduction page does not count.
	 */
	private static int introductionPages(FragmentActivity activity) {
		int count = 0;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof IntroductionWebFragment && f.isAdded()) {
				count++;
			}
		}
		return count;
	}
}
