/*
 * Tests the About section under Robolectric. On a phone the About button opens a list fragment
 * whose rows open a page fragment. On an xlarge screen the list is already in the activity, and a
 * tapped row shows its page in the content pane. Each page is checked by its header text and by
 * the asset URL its WebView last loaded. The last test calls the page's WebViewClient directly to
 * see which intents its links start.
 */
package nl.fendezo.parkinsonss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.fr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTest {

	/**
	 * Base URL of the bundled pages; each expected URL is this prefix plus a file name, e.g. PAGE
	 * + "contact.html".
	 */
	private static final String PAGE = "file:///android_asset/about/";

	/**
	 * The About button is clicked first, since on a phone the list exists only once its fragment
	 * is shown under "about_phone_fragment".
	 */
	private static ListView phoneList(NavigationActivity activity) {
		click(activity, R.id.about);
		return (ListView) fragment(activity, "about_phone_fragment").getView().findViewById(R.id.about);
	}

	/**
	 * The loaded URL is read from the WebView's Robolectric shadow, since nothing is really loaded
	 * in the test.
	 */
	private static void assertPage(Fragment page, String title, String file) {
		assertEquals(title, text(page.getView(), R.id.header_text));
		WebView web = (WebView) page.getView().findViewById(R.id.web_view);
		assertEquals(PAGE + file, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void phoneListsEntriesAndOpensTappedPage() {
		NavigationActivity activity = start();
		ListView list = phoneList(activity);
		// Rows 0, 1 and 2 open app.html, disclaimer.html and contact.html across these tests.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("About this app", list.getAdapter().getItem(0));
		clickRow(list, 1);
		assertPage(fragment(activity, "about_fragment"), "Disclaimer", "disclaimer.html");
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletOpensPageInContentAndReloadsItForAnotherEntry() {
		NavigationActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.about);
		clickRow(list, 0);
		Fragment page = fragment(activity, "about_fragment");
		// The page's parent view having id R.id.content shows it was put in the content pane
		// beside the list.
		assertEquals(R.id.content, ((View) page.getView().getParent()).getId());
		assertPage(page, "About this app", "app.html");
		// Back stack size before the second tap; the next asserts require the same fragment to
		// reload its page without adding an entry.
		int stack = activity.getSupportFragmentManager().getBackStackEntryCount();

		clickRow(list, 2);
		assertSame(page, fragment(activity, "about_fragment"));
		assertEquals(stack, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertPage(page, "Contact", "contact.html");
	}

	@Test
	public void pageLinksOpenBrowserAndMailChooserAndPageStays() {
		NavigationActivity activity = start();
		clickRow(phoneList(activity), 2);
		WebView web = (WebView) fragment(activity, "about_fragment").getView().findViewById(R.id.web_view);
		WebViewClient client = shadowOf(web).getWebViewClient();

		String site = "http://www.example.org/parkinson";
		// Returning true means the WebView does not load the link itself; an ACTION_VIEW intent
		// for the same URI is started instead, for http as for https.
		assertTrue(client.shouldOverrideUrlLoading(web, site));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(site), view.getData());
		String secure = "https://www.example.org/parkinson";
		assertTrue(client.shouldOverrideUrlLoading(web, secure));
		assertEquals(Uri.parse(secure), shadowOf(activity).getNextStartedActivity().getData());

		// A mailto link is sent as a chooser whose wrapped intent carries the address in
		// EXTRA_EMAIL.
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:info@example.org"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "info@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The WebView still shows contact.html, since none of the three links was loaded into it.
		assertEquals(PAGE + "contact.html", shadowOf(web).getLastLoadedUrl());
	}
}
