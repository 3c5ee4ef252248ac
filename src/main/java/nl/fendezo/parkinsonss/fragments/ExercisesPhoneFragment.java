/*
 * Phone menu of exercise groups, read from the exrcises_strings resource. A tap puts the row index
 * and its text in the arguments and adds the next screen through the phone back stack. Row
 * PHYSICAL_CONDITION_POSITION (6) opens PhysicalConditionFragment, and every other row opens
 * ExercisesContentFragment. ExercisesContentFragment uses the index to pick a group from the
 * loaded settings videos, so the array order must match that list.
 */
package nl.fendezo.parkinsonss.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.adapters.ExercisesAdapter;
import nl.fendezo.parkinsonss.fr.R;

public class ExercisesPhoneFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnTouchListener{
	
	private static final String EXERCISES_PHONE_FRAGMENT = "exercises_phone_fragment";
	private ListView exercisesListView;
	private ExercisesAdapter exercisesAdapter;
	private String [] mExercisesArray;
	private ViewGroup screen;
	/**
	 * Holds the fragment opened by the latest tap.
	 */
	private Fragment fragment;
	
	public static ExercisesPhoneFragment getInstance() {
		return new ExercisesPhoneFragment();
	}

	@Override
	public void onFragmentChanged() {
		
	}
	
	@Override
	public String getFragmentTag() {
		return EXERCISES_PHONE_FRAGMENT;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.exercises_phone_fragment_layout, null);
		initComponents(view);
		return view;
	}

	private void initComponents(View view) {
		// On phones the root consumes touches, so they do not reach the fragment left underneath.
		if (!BaseFragmentActivity.isTablet) {
			screen = (ViewGroup) view.findViewById(R.id.screen);
			screen.setOnTouchListener(this);
		}
		exercisesListView = (ListView) view.findViewById(R.id.exircises);
		initExercisesAdapter();	
		exercisesListView.setOnItemClickListener(this);
	}

	private void initExercisesAdapter() {	
		// Kept in a field because onItemClick reads each row's title from it by index.
		mExercisesArray = getActivity().getResources().getStringArray(R.array.exrcises_strings);
		exercisesAdapter = new ExercisesAdapter(getActivity(), R.layout.exercises_list_item, mExercisesArray);
		exercisesListView.setAdapter(exercisesAdapter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt(BaseFragment.EXERCISES_POSITION, position);
		bundle.putString(BaseFragment.EXERCISES_TITLE, mExercisesArray[position]);

		// Example: tapping row 2 opens ExercisesContentFragment with position 2 and title
		// mExercisesArray[2]. Tapping row 6 opens PhysicalConditionFragment with the same bundle
		// keys.
		if (position != PHYSICAL_CONDITION_POSITION) {
			fragment = ExercisesContentFragment.getInstance();
			fragment.setArguments(bundle);
			changeFragmentPhone((BaseFragment) fragment);
		} else {
			fragment = PhysicalConditionFragment.getInstance();
			fragment.setArguments(bundle);
			changeFragmentPhone((BaseFragment) fragment);
		}	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
