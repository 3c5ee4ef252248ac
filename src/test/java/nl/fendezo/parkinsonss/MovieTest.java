/*
 * Drives the video player screen end to end under Robolectric. Each test writes an expansion zip
 * into the obb folder, starts the navigation screen through AppTest's start and taps through to a
 * video intent. It then opens MovieActivity with play, which creates the surface by hand. The
 * media shadow gets a duration for each test, and the assertions read the player, the fade of the
 * controls, the seek bar and the time text; because a timer thread updates that text, awaitRefresh
 * polls for it. The @Before step has to run first, since both the obb file and the animation
 * handler outlive a test.
 */
package nl.fendezo.parkinsonss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nl.fendezo.parkinsonss.activities.MovieActivity;
import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.entities.AbstractVideo;
import nl.fendezo.parkinsonss.fr.BuildConfig;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.service.SampleDownloaderService;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The xlarge qualifier gives the tablet layout, where the exercise groups are a ListView on the
 * navigation screen itself; openBalanceVideo clicks its rows directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class MovieTest extends AppTest {

	/**
	 * A device with external storage, where the obb folder lies (Robolectric has none; its folder
	 * outlives a test, so an older file goes), and nineoldandroids' animation handler made anew (an
	 * older test's one no longer runs).
	 */
	@Before
	public void device() throws Exception {
		ShadowEnvironment.addExternalDir("sd");
		obbFile().delete();
		// Every static ThreadLocal field of ValueAnimator is cleared, so the next animation has to
		// make its handler again instead of reusing one from an earlier test.
		for (Field field : ValueAnimator.class.getDeclaredFields()) {
			if (field.getType() == ThreadLocal.class) {
				// get(null) reads the field as a static, and setAccessible lets reflection read it
				// whatever its declared access.
				field.setAccessible(true);
				((ThreadLocal<?>) field.get(null)).remove();
			}
		}
	}

	@Test
	public void videoPlaysWithItsControlsAndClosesAtItsEnd() throws Exception {
		// Two entries, so the zip holds more than the one video that is played.
		expansionFile("videos/balance_1.mp4", "videos/balance_2.mp4");
		// Not a multiple of 1000 ms, so a seek that divides before it multiplies lands elsewhere.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90500, 0));
		NavigationActivity activity = start();
		MovieActivity movie = play(openBalanceVideo(activity));
		MediaPlayer player = (MediaPlayer) getField(movie, "mMediaPlayer");
		assertTrue(player.isPlaying());
		// 90500 ms shows as 00:01:30, so the total time drops the leftover 500 ms instead of
		// rounding it up to 1:31.
		assertEquals("00:01:30", text(movie.getWindow().getDecorView(), R.id.totalTime));

		View controls = movie.findViewById(R.id.controlls);
		// The controls fade in after play starts: part way after 1 s, fully shown at 3 s, and
		// faded out again by 10 s (1 + 2 + 7).
		idleFor(1000);
		assertTrue(controls.getAlpha() > 0 && controls.getAlpha() < 1);
		idleFor(2000);
		assertEquals(1, controls.getAlpha(), 0);
		idleFor(7000);
		assertEquals(0, controls.getAlpha(), 0);
		// A touch on the video surface brings the hidden controls back, fully shown within 3 s.
		movie.findViewById(R.id.video_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 9, 9, 0));
		idleFor(3000);
		assertEquals(1, controls.getAlpha(), 0);

		SeekBar bar = movie.findViewById(R.id.progress);
		// Fake time has run 13 s since play began (1 + 2 + 7 + 3), so the refresh shows 00:00:13.
		awaitRefresh(movie, "00:00:13");
		// The bar's value is the position scaled to 1000: 13000 * 1000 / 90500 = 143 in integer
		// division.
		assertEquals(13000 * 1000 / 90500, bar.getProgress());

		ToggleButton playPause = movie.findViewById(R.id.playPause);
		// A checked toggle means paused; an idle second afterwards leaves the position at 13000
		// ms.
		click(playPause);
		assertFalse(player.isPlaying());
		assertTrue(playPause.isChecked());
		idleFor(1000);
		assertEquals(13000, player.getCurrentPosition());
		click(playPause);
		assertTrue(player.isPlaying());
		assertFalse(playPause.isChecked());

		// The bar's listener is called directly in the order a user drag produces: start, change
		// marked as from the user, stop.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		drag.onProgressChanged(bar, 500, true);
		drag.onStopTrackingTouch(bar);
		idle();
		// 500 on the bar must land at 500 * 90500 / 1000 = 45250 ms; dividing first would give 90
		// * 500 = 45000.
		assertEquals(45250, player.getCurrentPosition());
		awaitRefresh(movie, "00:00:45");
		// The device turns; the player stays (configChanges) and its time goes on.
		movie.onConfigurationChanged(movie.getResources().getConfiguration());
		idleFor(2000);
		// The 2 s idle moves 45250 to 47250 ms, shown as 00:00:47.
		awaitRefresh(movie, "00:00:47");

		assertFalse(movie.isFinishing());
		// From 47250 ms, another 44 s passes the 90500 ms end, so completion finishes the
		// activity.
		idleFor(44000);
		assertTrue(movie.isFinishing());
	}

	@Test
	public void introductionButtonPlaysTheIntroductionVideo() throws Exception {
		expansionFile("videos/introduction.mp4");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		NavigationActivity activity = start();
		// The introduction screen's button starts MovieActivity instead of going through the
		// exercise lists.
		click(fragment(activity, "IntroductionFragment").getView().findViewById(R.id.introduction_btn));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MovieActivity.class.getName(), intent.getComponent().getClassName());
		// The video travels as a Parcelable AbstractVideo under "video", and its url is the entry
		// path inside the zip.
		assertEquals("videos/introduction.mp4", ((AbstractVideo) intent.getParcelableExtra("video")).getVideoUrl());
		MovieActivity movie = play(intent);
		assertTrue(((MediaPlayer) getField(movie, "mMediaPlayer")).isPlaying());
		// Back finishes the player while it is still playing.
		movie.onBackPressed();
		assertTrue(movie.isFinishing());
	}

	@Test
	public void withoutTheExpansionFileTheDownloadIsRefusedAndThePlayerCloses() throws Exception {
		// No expansionFile call is made, and device() deleted any earlier file, so the obb is
		// absent when the app starts.
		NavigationActivity activity = start();
		// With no expansion file, start launches the downloader service; it is built and given its
		// command by hand here.
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(SampleDownloaderService.class.getName(), download.getComponent().getClassName());
		SampleDownloaderService service = Robolectric.buildService(SampleDownloaderService.class, download)
				.create().startCommand(0, 1).get();
		// The service stops itself instead of staying up to download.
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Without the file the player has nothing to open and finishes straight away.
		assertTrue(play(openBalanceVideo(activity)).isFinishing());
	}

	@Test
	public void seekBarFollowsAVideoOverHalfAnHour() throws Exception {
		expansionFile("videos/balance_1.mp4");
		// 62 minutes is 3720000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(62 * 60000, 0));
		MovieActivity movie = play(openBalanceVideo(start()));
		SeekBar bar = movie.findViewById(R.id.progress);
		// 645 on the bar means 645 * 3720000 / 1000 = 2399400 ms. The product 645 * 3720000 is
		// about 2.4e9, past Integer.MAX_VALUE, so this checks that the conversion handles a long
		// video.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 645, true);
		// at 39:59.4; a second later the refresh shows 40:00
		idleFor(1000);
		awaitRefresh(movie, "00:40:00");
		// The other direction also passes the int range before dividing: 2400400 * 1000 / 3720000
		// = 645, so the bar stays where the user put it.
		assertEquals(645, bar.getProgress());
	}

	@Test
	public void aVideoThatCannotBeReadClosesThePlayer() throws Exception {
		// Only the introduction is in the zip, so the balance entry cannot be found and the player
		// finishes.
		expansionFile("videos/introduction.mp4");
		assertTrue(play(openBalanceVideo(start())).isFinishing());
		// in the file, but not a video the player can take
		expansionFile("videos/balance_1.mp4");
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		assertTrue(play(openBalanceVideo(start())).isFinishing());
	}

	@Test
	public void aLostSurfaceReleasesItsPlayerAndTheRefreshEndsWithTheScreen() throws Exception {
		expansionFile("videos/balance_1.mp4");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90500, 0));
		// Built through a controller so that the test can move the activity through its lifecycle
		// afterwards.
		ActivityController<MovieActivity> controller = Robolectric.buildActivity(MovieActivity.class,
				openBalanceVideo(start()));
		MovieActivity movie = play(controller);
		MediaPlayer first = (MediaPlayer) getField(movie, "mMediaPlayer");
		// to the background and back: the host destroys the surface, then makes a new one
		controller.pause().stop();
		ShadowSurfaceView.FakeSurfaceHolder holder = holder(movie);
		// The callbacks are copied into a list so that a callback which adds or removes itself
		// cannot break the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceDestroyed(holder);
		}
		// Losing the surface releases the first player, which puts its shadow in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		controller.start().resume();
		// The new surface brings a new player, which plays from the start: 2 s later the time
		// reads 00:00:02.
		surfaceCreated(movie);
		assertTrue(((MediaPlayer) getField(movie, "mMediaPlayer")).isPlaying());
		idleFor(2000);
		awaitRefresh(movie, "00:00:02");

		// After destroy, the sleep gives the refresh thread time to run again, and idle then runs
		// anything it posted; neither may fail now that the screen is gone.
		controller.pause().stop().destroy();
		Thread.sleep(700);
		idle();
	}

	/** Writes the main expansion zip, EXPANSION_SIZE bytes, with stored entries at paths. */
	private static void expansionFile(String... paths) throws Exception {
		// The zip is built once with an empty comment to learn its bare size, and the comment is
		// then padded with one-byte 'x' characters so that the file is exactly EXPANSION_SIZE
		// bytes. EXPANSION_SIZE must therefore be at least the bare size, and ZipOutputStream
		// rejects a comment longer than 65535 bytes.
		int pad = (int) BuildConfig.EXPANSION_SIZE - zip("", paths).length;
		Files.write(obbFile().toPath(), zip(new String(new char[pad]).replace('\0', 'x'), paths));
	}

	/**
	 * The same path is deleted by device() and written by expansionFile:
	 * main.<EXPANSION_VERSION_CODE>.<package>.obb in the app's obb folder.
	 */
	private static File obbFile() {
		Context context = RuntimeEnvironment.getApplication();
		return new File(context.getObbDir(),
				"main." + BuildConfig.EXPANSION_VERSION_CODE + "." + context.getPackageName() + ".obb");
	}

	private static byte[] zip(String comment, String... paths) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		// Every entry shares the same 100 zero bytes, so one CRC serves them all.
		byte[] data = new byte[100];
		CRC32 crc = new CRC32();
		crc.update(data);
		for (String path : paths) {
			ZipEntry entry = new ZipEntry(path);
			// STORED entries need their size and CRC set before putNextEntry, or ZipOutputStream
			// throws a ZipException.
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(data.length);
			entry.setCrc(crc.getValue());
			out.putNextEntry(entry);
			out.write(data);
		}
		// The comment is written at the end of the zip, after the central directory, so the
		// padding adds length without moving any entry.
		out.setComment(comment);
		out.close();
		return bytes.toByteArray();
	}

	/** Taps the Balance group, then its first (free) video. */
	private static Intent openBalanceVideo(NavigationActivity activity) {
		// On the tablet layout row 1 of the groups list is Balance.
		clickRow((ListView) activity.findViewById(R.id.exircises), 1);
		clickRow(list(activity, "ExercisesContentFragment", R.id.video_list), 0);
		// The video tap starts MovieActivity, and that intent is taken from the shadow instead of
		// being launched.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Opens the player and lets the host create its surface. Frames then no longer move the fake
	 * clock, which would otherwise run a fade to its end within one idle().
	 */
	private static MovieActivity play(Intent intent) {
		return play(Robolectric.buildActivity(MovieActivity.class, intent));
	}

	private static MovieActivity play(ActivityController<MovieActivity> controller) {
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		// setup drives create, start, post-create and resume, and makes the window visible, so the
		// SurfaceView exists before its callbacks are fired.
		MovieActivity movie = controller.setup().get();
		surfaceCreated(movie);
		return movie;
	}

	private static void surfaceCreated(MovieActivity movie) {
		ShadowSurfaceView.FakeSurfaceHolder holder = holder(movie);
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		// Runs what the surface callbacks posted to the main looper, such as the player's start.
		idle();
	}

	private static ShadowSurfaceView.FakeSurfaceHolder holder(MovieActivity movie) {
		return shadowOf((SurfaceView) movie.findViewById(R.id.video_view)).getFakeSurfaceHolder();
	}

	/** Waits (bounded) for the player's refresh timer thread to show this time. */
	private static void awaitRefresh(MovieActivity movie, String time) throws Exception {
		View root = movie.getWindow().getDecorView();
		// Polls up to 100 times, 50 ms apart (about 5 s), running the main looper each time so
		// posted text updates land; the final assert then reports the time actually shown.
		for (int i = 0; i < 100 && !time.equals(text(root, R.id.currentTime)); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(time, text(root, R.id.currentTime));
	}
}
