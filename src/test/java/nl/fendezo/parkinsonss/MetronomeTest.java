/*
 * Tests the metronome screen and the time wheels of the reminder schedule dialog by sending touch
 * events to WheelView and advancing the main looper's clock. A beat is one playback of R.raw.bleep
 * on the metronome's SoundPool, reached by reflection. The tempo is read as the milliseconds
 * between two beats, found by stepping the clock 1 ms at a time. The last test runs a Metronome
 * directly and waits in real time until it reports playing.
 */
package nl.fendezo.parkinsonss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.entities.Alarm;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.utils.Metronome;
import nl.fendezo.parkinsonss.views.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The metronome: the tempo wheel, the beat (SoundPool playbacks of R.raw.bleep), vibration, and the
 * same wheel in the reminder's schedule dialog. Wheel items are getHeight()/5 high.
 */
@RunWith(RobolectricTestRunner.class)
public class MetronomeTest extends AppTest {

	/**
	 * Kept between calls within one test so open() reuses the activity; JUnit makes a new instance
	 * per test, so each test starts with null.
	 */
	private NavigationActivity activity;
	/**
	 * Set by open(); while it is null, drag() counts no beats.
	 */
	private SoundPool pool;

	@Test
	public void wheelTempoStartsStopsAndScrollingPausesThenResumesAndSaves() throws Exception {
		View root = open();
		WheelView wheel = (WheelView) root.findViewById(R.id.digit);
		// Item n is n + 40 beats a minute, so item 64 is 104, and the gap is 60000 / 104 = 576 ms
		// by integer division.
		assertEquals(64, wheel.getCurrentItem());
		click(activity, R.id.start_stop_btn);
		assertEquals("Stop", text(root, R.id.start_stop_btn));
		assertEquals(1, beats());
		assertEquals(60000 / 104, gap());

		int beats = beats();
		// 10 items down (to 54: 94 a minute), holding the finger for 2 s before lifting it
		assertEquals(beats, drag(wheel, 10 * wheel.getHeight() / 5 + 5));
		assertEquals(54, wheel.getCurrentItem());
		assertEquals(60000 / 94, gap());

		// a tap two items below the middle while it plays: the beat and the saved tempo follow
		tap(wheel, wheel.getHeight() / 2 + 2 * wheel.getHeight() / 5);
		// 54 + 2 = 56, that is 96 a minute.
		assertEquals(56, wheel.getCurrentItem());
		assertEquals(60000 / 96, gap());

		click(activity, R.id.start_stop_btn);
		assertEquals("Start", text(root, R.id.start_stop_btn));
		beats = beats();
		idleFor(3000);
		// No beats during 3 s after Stop.
		assertEquals(beats, beats());

		activity.onBackPressed();
		idle();
		// Reopening after back shows 56, so the last tempo was saved.
		assertEquals(56, ((WheelView) open().findViewById(R.id.digit)).getCurrentItem());
	}

	@Test
	public void vibrateToggleVibratesEachBeatAndCloseOrBackStopsAndLeaves() throws Exception {
		open();
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		click(activity, R.id.vibrate_btn);
		click(activity, R.id.start_stop_btn);
		assertEquals(1, beats());
		assertTrue(vibrator.isVibrating());
		idleFor(300);
		// Each vibration ends within 300 ms, before the next beat 576 ms later.
		assertFalse(vibrator.isVibrating());
		nextBeat();
		assertTrue(vibrator.isVibrating());

		// Both buttons remove the fragment and stop the beat; the vibrate setting is off again
		// after reopening.
		for (int button : new int[] { R.id.close_metronome, R.id.back_btn }) {
			click(activity, button);
			assertNull(fragment(activity, "metronome_fragment"));
			int beats = beats();
			idleFor(3000);
			assertEquals(beats, beats());
			// reopened with vibrate off: the beats don't vibrate
			open();
			click(activity, R.id.start_stop_btn);
			nextBeat();
			assertFalse(vibrator.isVibrating());
		}
	}

	@Test
	public void scheduleWheelsDragAndTapToATimeThatDoneSaves() throws Exception {
		activity = start();
		click(activity, R.id.favorites);
		click(activity, R.id.add_reminder);
		click(fragment(activity, "reminders_dialog_fragmnet").getView().findViewById(R.id.plus_btn));
		View dialog = fragment(activity, "schedule_dialog_fragmnet").getView();
		WheelView hours = (WheelView) dialog.findViewById(R.id.hours);
		WheelView minutes = (WheelView) dialog.findViewById(R.id.minutes);
		int item = hours.getHeight() / 5;
		// A 60-item drag down ends at item 0; dragging up 3 items and 5 px settles on 3, and a tap
		// two items below the middle adds 2.
		drag(hours, 60 * item);
		assertEquals(0, hours.getCurrentItem());
		drag(hours, -(3 * item + 5));
		assertEquals(3, hours.getCurrentItem());
		tap(hours, hours.getHeight() / 2 + 2 * item);
		assertEquals(5, hours.getCurrentItem());
		// Dragging down one item more than the current index goes past 0 to 59, so the minutes
		// wheel wraps around.
		drag(minutes, (minutes.getCurrentItem() + 1) * item + 5);
		assertEquals(59, minutes.getCurrentItem());

		click(dialog.findViewById(R.id.done_btn));
		List<Alarm> alarms = DataBaseHelper.getInstance(activity).getAllAlarms();
		assertEquals(1, alarms.size());
		// Done saves one alarm whose time has no leading zero on the hour.
		assertEquals("5:59", alarms.get(0).getTime());
	}

	@Test
	public void playedMetronomeSoundsItsBeats() throws Exception {
		// Gives any data source a 30 ms duration and no preparation delay, so the MediaPlayer
		// shadow can prepare it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30, 0));
		Metronome metronome = new Metronome(RuntimeEnvironment.getApplication());
		metronome.setBpm(120);
		metronome.play();
		// Polls up to 100 times at 10 ms, about 1 s, without assuming play() reports playing at
		// once.
		for (int i = 0; i < 100 && !metronome.isPlaying(); i++) {
			Thread.sleep(10);
		}
		assertTrue(metronome.isPlaying());
		metronome.stop();
	}

	private View open() throws Exception {
		if (activity == null) {
			activity = start();
		}
		click(activity, R.id.metronome);
		// Reaches the fragment's private metronome and its SoundPool by reflection, so beats can
		// be counted from the shadow's playbacks.
		pool = (SoundPool) getField(getField(fragment(activity, "metronome_fragment"), "gMetronome"), "soundPool");
		return fragment(activity, "metronome_fragment").getView();
	}

	private int beats() {
		return shadowOf(pool).getResourcePlaybacks(R.raw.bleep).size();
	}

	/** Runs the clock 1 ms at a time up to the next beat (at most 3 s); returns the beat's time. */
	private long nextBeat() {
		int beats = beats();
		// Stops after 3000 steps; if no beat came by then, the assert below fails.
		for (int i = 0; i < 3000 && beats() == beats; i++) {
			idleFor(1);
		}
		assertEquals(beats + 1, beats());
		return SystemClock.uptimeMillis();
	}

	private long gap() {
		// Java evaluates left to right, so the first beat's time is negated and added to the next,
		// e.g. beats at 1000 and 1576 give 576.
		return -nextBeat() + nextBeat();
	}

	private static void touch(View view, long down, int action, float y) {
		// Touches at x = 10 with the given y; the shared down time ties the events into one
		// gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	private static void tap(View view, float y) {
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, y);
		touch(view, down, MotionEvent.ACTION_UP, y);
		// Five seconds of clock let the wheel finish moving before its item is read.
		idleFor(5000);
	}

	/**
	 * Drags by dy px (positive: down) in 10 slow moves, holds still 2 s, lifts, and lets the wheel
	 * settle; returns the beats played before lifting.
	 */
	private int drag(View view, int dy) {
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, 60);
		for (int i = 1; i <= 30; i++) {
			idleFor(100);
			// Moves by dy / 10 at each of the first 10 steps, then holds at 60 + dy for the last
			// 20, 100 ms apart; e.g. dy 100 moves 10 px a step.
			touch(view, down, MotionEvent.ACTION_MOVE, 60 + dy * Math.min(i, 10) / 10f);
		}
		int beats = pool == null ? 0 : beats();
		touch(view, down, MotionEvent.ACTION_UP, 60 + dy);
		idleFor(5000);
		return beats;
	}
}
