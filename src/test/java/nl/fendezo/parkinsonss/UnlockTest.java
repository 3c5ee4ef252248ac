/*
 * Covers the unlock dialog that a locked video opens from any of four screens. A voucher code is
 * sent to a local VoucherServer on port 443; a purchase goes through PlayBilling, whose static
 * paid field the tests flip; and result code 3 is handed to the screen's checkResponse. The
 * unlocked state lives in shared preferences, so lock clears them between rounds. Voucher replies
 * arrive asynchronously as toasts, which submit polls for. Another run may hold port 443, so
 * bind443 retries until it is free.
 */
package nl.fendezo.parkinsonss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.vending.billing.PlayBilling;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import nl.fendezo.parkinsonss.activities.MovieActivity;
import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.entities.SubCategory;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.utils.sharedpreferences.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import voucher.VoucherServer;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest extends AppTest {

	/** The four screens that open the unlock dialog, and the row of a locked video on each. */
	private static final String[] TAGS = { "ExercisesContentFragment", "SubExercisesContentFragment",
			"favorite_fragment", "favorites_dialog_fragmnet" };
	/**
	 * Matches TAGS by index: ROWS[s] is the row tapped on screen s.
	 */
	private static final int[] ROWS = { 1, 1, 0, 1 };

	@Test
	public void voucherGoesToTheServerAndItsRefusalOrAnOutageShows() throws Exception {
		NavigationActivity a = start();
		// Row 1 of the Balance list is locked, so tapping it opens UnlockDialog.
		clickRow(screen(a, 0), 1);
		VoucherServer server = bind443(() -> VoucherServer.start(443));
		try {
			// Both a code and an empty field reach the server and come back as result 1.
			assertEquals(a.getString(R.string.resultcode_1), ask(a, server, "ABC-123"));
			assertEquals(a.getString(R.string.resultcode_1), ask(a, server, ""));
		} finally {
			server.stop();
		}
		// No server behind the port; it is held so that another run's stand-in cannot answer.
		ServerSocket dead = bind443(() -> new ServerSocket(443, 50, InetAddress.getLoopbackAddress()));
		// Accepts each connection and closes it at once, so the voucher request fails; it ends
		// when dead.close() makes accept throw.
		Thread closer = new Thread(() -> {
			try {
				for (;;) {
					dead.accept().close();
				}
			} catch (IOException e) {
				// closed
			}
		});
		closer.start();
		try {
			// A failed request shows the something_wrong text.
			assertEquals(a.getString(R.string.something_wrong), submit(a, "ABC-123"));
		} finally {
			dead.close();
			closer.join(5000);
		}
		// After a failure the dialog stays open and nothing is unlocked.
		assertNotNull(fragment(a, "UnlockDialog"));
		assertFalse(new SharedPreferencesUtils(a).getUnlockedState());
	}

	@Test
	public void buyUnlocksOnlyWhenPaidThenTheVideoPlays() throws Exception {
		NavigationActivity a = start();
		ListView videos = screen(a, 0);
		clickRow(videos, 1);
		// With paid still false, Buy leaves the dialog open and the state locked.
		click(dialog(a).findViewById(R.id.btn_buy));
		assertNotNull(fragment(a, "UnlockDialog"));
		assertFalse(new SharedPreferencesUtils(a).getUnlockedState());

		// Reset in finally, so later tests see unpaid again even if the click throws.
		setStatic(PlayBilling.class, "paid", true);
		try {
			click(dialog(a).findViewById(R.id.btn_buy));
		} finally {
			setStatic(PlayBilling.class, "paid", false);
		}
		assertNull(fragment(a, "UnlockDialog"));
		assertTrue(new SharedPreferencesUtils(a).getUnlockedState());
		// Once unlocked, the same row starts the player instead of the dialog.
		clickRow(videos, 1);
		assertEquals(MovieActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resultCode3UnlocksAllAndClosesTheDialog() throws Exception {
		NavigationActivity a = start();
		clickRow(screen(a, 0), 1);
		code3(a, 0);
	}

	@Test
	public void theOtherScreensSendTheVoucherAndUnlockByCode3OrPurchase() throws Exception {
		// Favorites need a paid video so that screens 2 and 3 have a locked row.
		addPaidFavorite();
		VoucherServer server = bind443(() -> VoucherServer.start(443));
		setStatic(PlayBilling.class, "paid", true);
		try {
			for (int s = 1; s < 4; s++) {
				NavigationActivity a = start();
				// Each round starts a fresh activity and clears the preferences, since the
				// previous round ended unlocked.
				lock(a);
				ListView videos = screen(a, s);
				clickRow(videos, ROWS[s]);
				// The tag is the assertion message, so a failure names the screen.
				assertEquals(TAGS[s], a.getString(R.string.resultcode_1), ask(a, server, "ABC-123"));
				code3(a, s);
				lock(a);
				clickRow(videos, ROWS[s]);
				click(dialog(a).findViewById(R.id.btn_buy));
				assertNull(TAGS[s], fragment(a, "UnlockDialog"));
				assertTrue(new SharedPreferencesUtils(a).getUnlockedState());
			}
		} finally {
			server.stop();
			setStatic(PlayBilling.class, "paid", false);
		}
	}

	@Test
	public void aReplyAfterTheFavoritesAreLeftStillShows() throws Exception {
		addPaidFavorite();
		NavigationActivity a = start();
		clickRow(screen(a, 2), ROWS[2]);
		VoucherServer server = bind443(() -> VoucherServer.start(443));
		try {
			// the dialog is closed and the screen left before the reply comes
			assertEquals(a.getString(R.string.resultcode_1), submit(a, "ABC-123", () -> {
				((DialogFragment) fragment(a, "UnlockDialog")).dismiss();
				a.onBackPressed();
			}));
		} finally {
			server.stop();
		}
		// Back has closed the favorites screen.
		assertNull(fragment(a, TAGS[2]));
	}

	private static void addPaidFavorite() {
		SubCategory paid = new SubCategory();
		paid.setName("Heel to toe stand");
		paid.setVideoUrl("videos/balance_2.mp4");
		DataBaseHelper.getInstance(AppController.getInstance()).addNewVideo(paid);
	}

	/** Opens screen s (index into TAGS) on a phone and returns its list of videos. */
	private static ListView screen(NavigationActivity a, int s) {
		// Favorites come from the menu; the other screens go through the exercise groups. Screen 1
		// takes group 0 and then its first video row; screens 0 and 3 take group 1, and screen 3
		// then taps the edit favourite button.
		if (s == 2) {
			click(a, R.id.favorites);
		} else {
			click(a, R.id.exircises);
			clickRow(list(a, "exercises_phone_fragment", R.id.exircises), s == 1 ? 0 : 1);
			if (s == 1) {
				clickRow(list(a, TAGS[0], R.id.video_list), 0);
			} else if (s == 3) {
				click(fragment(a, TAGS[0]).getView().findViewById(R.id.edit_favorite));
			}
		}
		// The favorites dialog lists its videos in a view whose id is R.id.reminders.
		return list(a, TAGS[s], s == 3 ? R.id.reminders : R.id.video_list);
	}

	private static void lock(NavigationActivity a) {
		// commit writes synchronously, so the next read of the unlocked state sees it cleared.
		a.getSharedPreferences(SharedPreferencesUtils.SHARED_PREFERENCES, 0).edit().clear().commit();
	}

	private static View dialog(NavigationActivity a) {
		return fragment(a, "UnlockDialog").getView();
	}

	/** The screen that opened the dialog gets result 3, as from the server. */
	private static void code3(NavigationActivity a, int s) throws Exception {
		assertFalse(new SharedPreferencesUtils(a).getUnlockedState());
		Fragment screen = fragment(a, TAGS[s]);
		// Called by reflection because the four screen classes share no shown type; getMethod
		// finds only public methods.
		screen.getClass().getMethod("checkResponse", int.class).invoke(screen, 3);
		idle();
		assertEquals(a.getString(R.string.resultcode_3), ShadowToast.getTextOfLatestToast());
		assertNull(TAGS[s], fragment(a, "UnlockDialog"));
		assertTrue(new SharedPreferencesUtils(a).getUnlockedState());
	}

	private static String submit(NavigationActivity a, String code) throws Exception {
		return submit(a, code, AppTest::idle);
	}

	/** Types the code, taps Submit, runs then and waits (bounded) for the toast that answers it. */
	private static String submit(NavigationActivity a, String code, Runnable then) throws Exception {
		// Cleared first, so a toast from an earlier submit cannot be taken as this one's answer.
		ShadowToast.reset();
		((EditText) dialog(a).findViewById(R.id.et_voucher)).setText(code);
		dialog(a).findViewById(R.id.btn_submit_voucher).performClick();
		then.run();
		// Polls up to 200 times, 50 ms apart (about 10 s), running the main looper each time;
		// returns null if no toast came.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Submits the code as submit does; the stand-in must have been asked (other runs may ask it too). */
	private static String ask(NavigationActivity a, VoucherServer server, String code) throws Exception {
		int before = server.requests();
		String shown = submit(a, code);
		assertTrue(server.requests() > before);
		return shown;
	}

	/** Binds port 443, waiting (bounded) while another run holds it. */
	private static <T> T bind443(Callable<T> bind) throws Exception {
		// Only a BindException is retried, up to 301 tries 200 ms apart (about a minute), after
		// which it is rethrown.
		for (int i = 0;; i++) {
			try {
				return bind.call();
			} catch (BindException e) {
				if (i == 300) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}
}
