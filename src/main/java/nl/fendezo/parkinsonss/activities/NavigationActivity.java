package nl.fendezo.parkinsonss.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.vending.billing.PlayBilling;

import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.fragments.ExercisesContentFragment;
import nl.fendezo.parkinsonss.fragments.FavoriteFragment;
import nl.fendezo.parkinsonss.fragments.NavigationFragment;
import nl.fendezo.parkinsonss.fragments.SubExercisesContentFragment;
import nl.fendezo.parkinsonss.fragments.callback.OnBillingSuccessfulListener;
import nl.fendezo.parkinsonss.fragments.callback.OnInAppPurchaseListener;
import nl.fendezo.parkinsonss.fragments.dialogs.FavoritesDialogFragment;
import nl.fendezo.parkinsonss.service.SampleDownloaderService;
import nl.fendezo.parkinsonss.utils.ExpansionFilesUtils;
import nl.fendezo.parkinsonss.utils.notification.NotificationUtils;
import nl.fendezo.parkinsonss.utils.sharedpreferences.SharedPreferencesUtils;

/**
 * The launcher: the menu in R.id.navigation; on a tablet the sections open in R.id.content beside
 * it. It starts the in-app purchase that the unlock dialogs ask for.
 */
public class NavigationActivity extends BaseFragmentActivity implements OnInAppPurchaseListener {

	/**
	 * Product id of the purchase that unlocks all exercises.
	 */
	private static final String SKU_ALL_EXERCISES = "all_exercises";

	private static NavigationActivity instance;

	private OnBillingSuccessfulListener billingSuccessfulListener;

	public static NavigationActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		isTablet = (getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == SCREENLAYOUT_SIZE_XLARGE;
		setContentView(R.layout.navigation_screen_layout);

		if (!ExpansionFilesUtils.doesExists(this)) {
			startService(new Intent(this, SampleDownloaderService.class));
		}

		if (savedInstanceState == null) {
			NavigationFragment fragment = NavigationFragment.getInstance();
			// Opened from a reminder's notification: the notification goes, the favorites open.
			if (getIntent().hasExtra(NotificationUtils.NOTIFICATION_ID)) {
				new NotificationUtils(this).cancelNotification(
						getIntent().getIntExtra(NotificationUtils.NOTIFICATION_ID, 0));
				Bundle args = new Bundle();
				args.putString(START_FROM_FRAGMENT, FavoriteFragment.FAVORITES_FRAGMENT_TAG);
				fragment.setArguments(args);
			}
			getSupportFragmentManager().beginTransaction()
					.add(R.id.navigation, fragment, NavigationFragment.NAVIGATION_FRAGMENT).commit();
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof ExercisesContentFragment) {
			((ExercisesContentFragment) fragment).setInAppPurchaseListener(this);
		} else if (fragment instanceof SubExercisesContentFragment) {
			((SubExercisesContentFragment) fragment).setInAppPurchaseListener(this);
		} else if (fragment instanceof FavoritesDialogFragment) {
			((FavoritesDialogFragment) fragment).setInAppPurchaseListener(this);
		}
	}

	/**
	 * The back button of a screen (android:onClick in its layout): back one screen.
	 */
	public void onBackButtonClick(View view) {
		onBackPressed();
	}

	public void setBillingSuccessfulListener(OnBillingSuccessfulListener listener) {
		billingSuccessfulListener = listener;
	}

	/**
	 * A paid purchase unlocks all exercises and tells the screen that asked, which closes its
	 * unlock dialog.
	 */
	@Override
	public void onInAppPurchaseRequest() {
		PlayBilling.purchase(this, SKU_ALL_EXERCISES, new PlayBilling.OnPurchaseFinishedListener() {

			@Override
			public void onPurchaseFinished(boolean paid) {
				if (paid) {
					new SharedPreferencesUtils(NavigationActivity.this).setAllExercisesUnlocked();
					if (billingSuccessfulListener != null) {
						billingSuccessfulListener.onBillingSuccessful();
					}
				}
			}
		});
	}
}
