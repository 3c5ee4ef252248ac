/*
 * Plays one video, taken from the intent's "video" extra, out of the APK expansion zip on the
 * surface of a VideoView, with a play/pause toggle, a seek bar and time labels laid over it. Once
 * the surface exists, initMediaPlayer builds the player and prepares it in the background.
 * onPrepared then starts playback and schedules a Timer whose task posts updateState to the
 * main-thread Handler, which refreshes the time label and the seek bar. Dragging the seek bar
 * cancels that timer through removeUpdatePlayerCallback and schedules a fresh one on release. The
 * controls fade in, stay and fade out, and a touch replays this once the last run has ended; the
 * end of the video closes the activity, and losing the surface releases the player.
 */
package nl.fendezo.parkinsonss.activities;

import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.entities.AbstractVideo;
import nl.fendezo.parkinsonss.fr.BuildConfig;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.utils.ExpansionFilesUtils;

public class MovieActivity extends FragmentActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaPlayer.OnErrorListener, View.OnTouchListener,
		Animator.AnimatorListener {

	private static final String TAG = "MovieActivity";

	private MediaPlayer mMediaPlayer;
	private AbstractVideo video;
	private int mVideoWidth;
	private int mVideoHeight;
	private VideoView videoView;
	private SurfaceHolder holder;
	private ViewGroup mControls;
	/**
	 * The seek bar runs from 0 to this many steps whatever the video's length;
	 * getSeekTouchProgress and getCurrentProgress convert between steps and milliseconds.
	 */
	private static final int SEEK_BAR_MAX_VALUE = 1000;

	/*
	 * Video controlers
	 */
	private ToggleButton playPause;
	private TextView currentTime;
	private TextView mTotalTime;
	private SeekBar videoProgress;

	/**
	 * Set to null whenever it is cancelled, since a cancelled Timer takes no new tasks; code that
	 * schedules makes a new one when it finds null.
	 */
	private Timer mTimer;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it can touch the views.
	 */
	private Handler mHandler;
	private DataBaseHelper mHelper;
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	/**
	 * True between the end of one fade run of the controls and the start of the next; onTouch only
	 * starts a new run while it is true.
	 */
	private boolean isAnimationEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		video = getIntent().getParcelableExtra("video");
		setContentView(R.layout.movie_screen_layout);

		mHelper = DataBaseHelper.getInstance(this);
		mTimer = new Timer();
		mHandler = new Handler();

		initComponents();
	}

	private void initComponents() {
		videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setOnTouchListener(this);
		mControls = (ViewGroup) findViewById(R.id.controlls);
		
		holder = videoView.getHolder();
		holder.addCallback(this);

		initUiControls();

		playPause.setOnClickListener(onPlayPauseClickListener());

		videoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				// A timer that onPrepared made during the drag goes, so that only one refreshes.
				removeUpdatePlayerCallback();
				// A cancelled Timer cannot be reused, so a new one is made; refreshes resume after
				// 1 s, then come every 300 ms.
				mTimer = new Timer();
				mTimer.scheduleAtFixedRate(scheduleTimerTask(), 1000, 300);
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				removeUpdatePlayerCallback();
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean isTouch) {
				// Only user drags seek; the progress that updateState sets also arrives here and
				// must not move the player.
				if (isTouch) {
					currentTime.setText(convertDuration(getSeekTouchProgress(progress)));
					mMediaPlayer.seekTo(getSeekTouchProgress(progress));
				}
			}
		});

	}

	private View.OnClickListener onPlayPauseClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle is checked while the player is paused, and updateState keeps it
				// checked once playback stops.
				if (mMediaPlayer.isPlaying()) {
					playPause.setChecked(true);
					mMediaPlayer.pause();
				} else {
					playPause.setChecked(false);
					mMediaPlayer.start();
				}
			}
		};
	}

	private TimerTask scheduleTimerTask() {
		// Timer tasks run on the timer's own thread, so the task only posts updateState to the
		// main-thread handler instead of touching views itself.
		return new TimerTask() {

			@Override
			public void run() {
				mHandler.post(updateState);
			}
		};
	}

	/**
	 * For example, step 250 of a 120000 ms video gives 120000 * 250 / 1000 = 30000 ms.
	 */
	private int getSeekTouchProgress(int progress) {
		int duration = mMediaPlayer.getDuration();
		// Maps a seek bar step onto the duration, multiplying in long: step 1000 is the whole duration.
		return (int) ((long) duration * progress / SEEK_BAR_MAX_VALUE);
	}

	private void initMediaPlayer(SurfaceHolder holder) {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setDisplay(holder);
		try {
			if(ExpansionFilesUtils.doesExists(this)){
				// The main and patch version arguments are both the same build constant, and the
				// zip is opened only when ExpansionFilesUtils.doesExists reports that it is there.
				ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(this, BuildConfig.EXPANSION_VERSION_CODE, BuildConfig.EXPANSION_VERSION_CODE);
				// The video's URL is used as the entry path inside the zip; an entry that is not
				// found comes back as null and is turned into an exception, which leads to the
				// failure path below.
				AssetFileDescriptor afd = expansionFile.getAssetFileDescriptor(video.getVideoUrl());
				if (afd == null) {
					throw new FileNotFoundException(video.getVideoUrl());
				}
				mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				// Preparation runs in the background and playback starts in onPrepared; the return
				// skips the failure path below.
				mMediaPlayer.prepareAsync();
				mMediaPlayer.setOnPreparedListener(this);
				return;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With no expansion file, or a video that cannot be read from it, there is nothing to play:
		// the user is told and the player closes.
		Toast.makeText(this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
		releaseMediaPlayer();
		finish();
	}

	/**
	 * Runs on the main thread, posted by the timer task: it shows the current position as text and
	 * as seek bar steps, and checks the toggle once the player is no longer playing.
	 */
	private Runnable updateState = new Runnable() {

		@Override
		public void run() {
			currentTime.setText(convertDuration(mMediaPlayer.getCurrentPosition()));
			videoProgress.setProgress(getCurrentProgress(mMediaPlayer.getCurrentPosition()));
			if (!mMediaPlayer.isPlaying()) {
				playPause.setChecked(true);
			}
		}
	};

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// The activity closes as soon as the video ends, with the refresh timer stopped first so
		// no more updates are posted.
		removeUpdatePlayerCallback();
		finish();
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.start();
		mTotalTime.setText(convertDuration(mMediaPlayer.getDuration()));
		// Uses the timer made in onCreate, or a new one where a drag or a lost surface has cancelled it.
		if (mTimer == null) {
			mTimer = new Timer();
		}
		mTimer.scheduleAtFixedRate(scheduleTimerTask(), 1000, 300);
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		// Starts the first show-and-hide run of the controls.
		animation();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.v(TAG, "onVideoSizeChanged called");
		// A zero width or height is logged and ignored, leaving the stored size unchanged.
		if (width == 0 || height == 0) {
			Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
			return;
		}
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		initMediaPlayer(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The player goes with its surface; surfaceCreated makes a new one.
		removeUpdatePlayerCallback();
		releaseMediaPlayer();
	}

	@Override
	protected void onPause() {
		// Only pauses; the player is released when its surface or the activity is destroyed.
		super.onPause();
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeUpdatePlayerCallback();
		releaseMediaPlayer();
		System.gc();
	}

	/**
	 * Nulling the field makes a second call do nothing and lets onPause see that there is no
	 * player.
	 */
	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void startVideoPlayback() {
		removeUpdatePlayerCallback();
		Log.v(TAG, "startVideoPlayback");
		holder.setFixedSize(mVideoWidth, mVideoHeight);
		mMediaPlayer.start();
	}

	private void initUiControls() {
		playPause = (ToggleButton) findViewById(R.id.playPause);
		videoProgress = (SeekBar) findViewById(R.id.progress);
		videoProgress.setMax(SEEK_BAR_MAX_VALUE);
		currentTime = (TextView) findViewById(R.id.currentTime);
		mTotalTime = (TextView) findViewById(R.id.totalTime);
	}

	/**
	 * Formats milliseconds as hh:mm:ss, padding each part below 10 with a zero: 3723000 ms gives 1
	 * hour, 62 % 60 = 2 minutes and 3723 - 62 * 60 = 3 seconds, so "01:02:03". Hours are not
	 * wrapped, so 100 hours prints as "100".
	 */
	private String convertDuration(int mills) {

		int hours = mills / (1000 * 60 * 60);
		int minutes = mills / (1000 * 60) % 60;
		int seconds = mills / 1000 - (hours * 60 + minutes) * 60;
		String hh, mm, ss;

		if (hours >= 10) {
			hh = hours + "";
		} else {
			hh = "0" + hours;
		}

		if (minutes >= 10) {
			mm = minutes + "";
		} else {
			mm = "0" + minutes;
		}

		if (seconds >= 10) {
			ss = seconds + "";
		} else {
			ss = "0" + seconds;
		}

		return hh + ":" + mm + ":" + ss;
	}

	/**
	 * Inverse of getSeekTouchProgress: 30000 ms of a 120000 ms video gives step 250. The long
	 * product keeps positions past about 35 minutes from overflowing int.
	 */
	private int getCurrentProgress(int millis) {
		int totalTime = mMediaPlayer.getDuration();
		return (int) ((long) millis * SEEK_BAR_MAX_VALUE / totalTime);
	}

	/**
	 * Drops a refresh that is posted but not yet run, then cancels and purges the timer and nulls
	 * it, so the next scheduling makes a new one.
	 */
	private void removeUpdatePlayerCallback() {
		mHandler.removeCallbacks(updateState);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		removeUpdatePlayerCallback();
		mMediaPlayer.stop();
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false reports the error as unhandled, which makes MediaPlayer call
		// onCompletion, so an error closes the activity.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (isAnimationEnd) {
			animation();
		}
		// Returning false leaves the touch for the view to handle.
		return false;
	}

	private void animation() {
		// Given only an end value, the fade-out starts from whatever alpha the controls have when
		// it begins.
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mControls, "alpha", 0f);
		fadeOut.setDuration(2000);

		ObjectAnimator stay = ObjectAnimator.ofFloat(mControls, "alpha", 1f, 1f);
		stay.setDuration(5000);

		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mControls, "alpha", 0f, 1f);
		fadeIn.setDuration(2000);

		AnimatorSet animatorSet = new AnimatorSet();

		animatorSet.addListener(this);
		// The order is fadeIn for 2 s, then stay at full alpha for 5 s, then fadeOut for 2 s, 9 s
		// in all; the listener on the set clears isAnimationEnd at its start and sets it at its
		// end.
		animatorSet.play(stay).before(fadeOut).after(fadeIn);
		animatorSet.start();

	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		isAnimationEnd = true;

	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		isAnimationEnd = false;
	}

}
