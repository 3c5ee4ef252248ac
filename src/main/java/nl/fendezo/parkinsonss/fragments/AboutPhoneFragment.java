/*
 * Lists the entries of the about_string resource and, on a tap, opens an AboutFragment for that
 * row through the phone back stack. The row index becomes the AboutFragment position, which that
 * fragment uses to pick a URL from its own links array. Both arrays must therefore stay in the
 * same order, and the links array must be at least as long.
 */
package nl.fendezo.parkinsonss.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.adapters.AboutAdapter;
import nl.fendezo.parkinsonss.fr.R;

public class AboutPhoneFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnTouchListener{
	
	private static final String ABOUT_PHONE_FRAGMENT = "about_phone_fragment";
	private ListView mAboutList;
	private AboutAdapter mAboutAdapter;
	private String [] about;
	private ViewGroup screen;
	
	public static AboutPhoneFragment getInstance() {
		return new AboutPhoneFragment();
	}
	
	@Override
	public String getFragmentTag() {
		return ABOUT_PHONE_FRAGMENT;
	}

	@Override
	public void onFragmentChanged() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		about = getActivity().getResources().getStringArray(R.array.about_string);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.about_phone_fragment_layout, null);
		initComponents(view);
		return view;
	}

	private void initComponents(View view) {
		// On phones the root swallows touches, because onTouch returns true, so taps do not fall
		// through to the fragment beneath.
		if(!BaseFragmentActivity.isTablet){
			screen = (ViewGroup) view.findViewById(R.id.screen);
			screen.setOnTouchListener(this);
		}
		mAboutList = (ListView) view.findViewById(R.id.about);
		initAboutAdapter();
		mAboutList.setOnItemClickListener(this);
	}

	private void initAboutAdapter() {
		// Built from the array read in onCreate, which must have run first.
		mAboutAdapter = new AboutAdapter(getActivity(), R.layout.about_list_item, about);
		mAboutList.setAdapter(mAboutAdapter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AboutFragment fragment = AboutFragment.getInstance();
	    Bundle bundle = new Bundle();
	    // No BACK_BTN_TEXT is added; AboutFragment only puts that text on its tablet back button.
	    bundle.putInt(BaseFragment.ABOUT_POSITION, position);
	    bundle.putString(BaseFragment.ABOUT_TITLE, about[position]);
	    fragment.setArguments(bundle);
	    changeFragmentPhone(fragment);	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
