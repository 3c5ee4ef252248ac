/*
 * Base for the app's screens. Each subclass supplies its back-stack tag and an onFragmentChanged
 * hook, which changeFragmentTablet calls on the metronome fragment before showing another.
 * onCreate caches the activity's support FragmentManager, which both change methods need, so they
 * only work after onCreate. The static fields share the last title and tag across every fragment.
 */
package nl.fendezo.parkinsonss.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import nl.fendezo.parkinsonss.fr.R;

public abstract class BaseFragment extends Fragment{
	
	/**
	 * Row index in the exercises menu that opens the physical condition screen instead of a
	 * content screen.
	 */
	public static final int PHYSICAL_CONDITION_POSITION = 6;
	public FragmentManager mFragmentManager;
	public FragmentTransaction mFragmentTransaction;
	/**
	 * Static, so every fragment reads and writes the same value.
	 */
	public static String mLastTitle = "";
	public static String mLastFragmentTag;
	public static final String EXERCISES_POSITION = "exercises_postion";
	public static final String EXERCISES_TITLE = "exercises_title";
	public static final String ABOUT_POSITION = "about_position";
	public static final String ABOUT_TITLE = "about_title";
	public static final String BACK_BTN_TEXT = "back_btn_text";
	public static final String VIDEO = "video";
	
	public abstract String getFragmentTag();
	public abstract void onFragmentChanged();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentManager = getActivity().getSupportFragmentManager();
	}
	
	public void changeFragmentTablet(BaseFragment fragment) {
		// If a fragment with the metronome tag exists, it is told through onFragmentChanged before
		// another fragment is added over it.
		BaseFragment mFragment = (BaseFragment) mFragmentManager.findFragmentByTag(MetronomeFragment.METRONOME_FRAGMENT_TAG);
		if (mFragment != null) {
			mFragment.onFragmentChanged();
		}
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// add rather than replace keeps earlier fragments in the container. The back-stack entry
		// is named by the tag so it can be popped by name later.
		mFragmentTransaction.add(R.id.content, fragment, fragment.getFragmentTag());
		mFragmentTransaction.addToBackStack(fragment.getFragmentTag());
		mLastFragmentTag = fragment.getFragmentTag();
		mFragmentTransaction.commit();
	}
	
	public void changeFragmentPhone(BaseFragment fragment) {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// The arguments are enter, exit, pop-enter and pop-exit animations, so on back the leaving
		// fragment plays slide_right.
		mFragmentTransaction.setCustomAnimations(R.anim.slide_left, R.anim.hyperspace_out,
											     R.anim.hyperspace_in, R.anim.slide_right);
		mFragmentTransaction.add(R.id.navigation, fragment, fragment.getFragmentTag());
		mFragmentTransaction.addToBackStack(fragment.getFragmentTag());
		mFragmentTransaction.commit();
	}
}
