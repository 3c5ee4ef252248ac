/*
 * Checks the navigation screen's menu on a phone and on an xlarge (tablet) configuration, and that
 * tapping a reminder notification leads back into it. On a phone each menu button opens its
 * section inside the menu's own container and back removes it. On a tablet, sections open in a
 * separate content pane beside the lists, which mark the selected item.
 */
package nl.fendezo.parkinsonss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.utils.notification.NotificationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void phoneMenuOpensEachSectionOverItAndBackReturns() {
		NavigationActivity activity = start();
		// isTablet is a static flag, and the assertion checks that start set it for this
		// configuration.
		assertFalse(BaseFragmentActivity.isTablet);
		int[] buttons = { R.id.introduction, R.id.exircises, R.id.favorites, R.id.metronome, R.id.about };
		String[] labels = { "Introduction", "Exercises", "Favorites", "Metronome", "About" };
		String[] tags = { "IntroductionFragment", "exercises_phone_fragment", "favorite_fragment",
				"metronome_fragment", "about_phone_fragment" };
		View menu = activity.findViewById(R.id.navigation);
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(labels[i], text(menu, buttons[i]));
			click(activity, buttons[i]);
			Fragment section = fragment(activity, tags[i]);
			// The section's view hangs in the navigation container itself, so on a phone it covers
			// the menu.
			assertEquals(R.id.navigation, ((View) section.getView().getParent()).getId());
			activity.onBackPressed();
			idle();
			// Back pops the section, so its tag no longer finds a fragment.
			assertNull(fragment(activity, tags[i]));
		}
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletMenuListsGroupsAndAboutAndOpensSectionsBesideIt() {
		NavigationActivity activity = start();
		assertTrue(BaseFragmentActivity.isTablet);
		ListView groups = (ListView) activity.findViewById(R.id.exircises);
		assertEquals("Walking", groups.getAdapter().getItem(0));
		// Eight exercise groups, with Walking first.
		assertEquals(8, groups.getAdapter().getCount());
		assertEquals("Contact", ((ListView) activity.findViewById(R.id.about)).getAdapter().getItem(2));
		Fragment introduction = fragment(activity, "IntroductionFragment");
		// On a tablet the introduction opens in the content pane at start, and its menu button is
		// selected.
		assertEquals(R.id.content, ((View) introduction.getView().getParent()).getId());
		assertTrue(activity.findViewById(R.id.introduction).isSelected());

		clickRow(groups, 1);
		Fragment balance = fragment(activity, "ExercisesContentFragment");
		assertEquals(R.id.content, ((View) balance.getView().getParent()).getId());
		assertEquals("Balance", text(balance.getView(), R.id.header_text));
		// The back button is labelled with the section that was shown before.
		assertEquals("Introduction", text(balance.getView(), R.id.back_btn));
		assertFalse(activity.findViewById(R.id.introduction).isSelected());
		// The chosen group's row takes the selected colour and loses it again once another section
		// is chosen.
		assertEquals(activity.getResources().getColor(R.color.list_item_selected),
				((ColorDrawable) groups.getChildAt(1).getBackground()).getColor());

		click(activity, R.id.metronome);
		assertTrue(activity.findViewById(R.id.metronome).isSelected());
		assertEquals(activity.getResources().getColor(R.color.list_item_normal),
				((ColorDrawable) groups.getChildAt(1).getBackground()).getColor());
		assertEquals("Balance", text(fragment(activity, "metronome_fragment").getView(), R.id.back_btn));
	}

	@Test
	public void reminderNotificationOpensTheFavoritesAndGoes() {
		Context context = RuntimeEnvironment.getApplication();
		// Posts a reminder notification under id 3.
		new NotificationUtils(context).showNotification(3);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(3);
		// The tap launches a stack of intents; the last one is the activity on top, so it is used
		// to build the screen.
		Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();

		NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class,
				intents[intents.length - 1]).setup().get();
		idle();
		assertNotNull(fragment(activity, "favorite_fragment").getView());
		// Opening the favorites this way cancels the notification.
		assertEquals(0, shadowOf(manager).size());
	}
}
