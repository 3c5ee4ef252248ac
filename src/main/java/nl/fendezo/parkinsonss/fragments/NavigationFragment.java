/*
 * Builds the app's navigation menu and turns each menu choice into a fragment transaction. On
 * tablets the menu has introduction, favorites and metronome buttons plus two lists, exercises and
 * about. Each choice adds a content fragment to R.id.content, records its tag in mLastFragmentTag,
 * and passes the previous title on as back-button text through the static BaseFragment.mLastTitle.
 * On phones five buttons each add a full-screen fragment over R.id.navigation. onCreate picks the
 * starting fragment before any view exists, and onCreateView wires whichever widgets the device's
 * layout has. Every new choice first clears both selection highlights, the button one and the
 * list-row one, before marking its own.
 */
package nl.fendezo.parkinsonss.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.adapters.AboutAdapter;
import nl.fendezo.parkinsonss.adapters.ExercisesAdapter;
import nl.fendezo.parkinsonss.fr.R;

public class NavigationFragment extends Fragment implements View.OnClickListener {
    public static final String NAVIGATION_FRAGMENT = "navigation_fragment";

    /**
     * Copied into constants so they can serve as case labels in onClick. On tablets the
     * EXERCISES_BUTTON and ABOUT_BUTTON ids name the two ListViews rather than buttons.
     */
    private static final int INTRODUCTION_BUTTON = R.id.introduction;
    private static final int EXERCISES_BUTTON = R.id.exircises;
    private static final int FAVORITES_BUTTON = R.id.favorites;
    private static final int METRONOME_BUTTON = R.id.metronome;
    private static final int ABOUT_BUTTON = R.id.about;

    /**
     * Bundle key under which mLastFragmentTag survives recreation; onCreate reads it back.
     */
    private static final String LAST_SELECTED_FRAGMENT_TAG = "last_selected_fragment";

    private FragmentManager mFragmentManager;
    /**
     * Reassigned with a fresh transaction on every fragment change, because a committed
     * transaction cannot be reused. The one begun in onCreate is committed only on the tablet
     * restore path.
     */
    private FragmentTransaction mFragmentTransaction;

    private View mIntroductionButton;
    private View mExercisesButton;
    private View mFavoritesButton;
    private View mMetronomeButton;
    private View mAboutButton;
    /**
     * Holds the highlighted menu button, cleared with setSelected(false), and the highlighted list
     * row, cleared by repainting its background.
     */
    private View mLastSelectedButton;
    private View mLastSelectedListButton;
  
    private String[] mExercisesArray;

    private String[] mAboutArray;
    private ListView aboutListView;
    private AboutAdapter aboutAdapter;
    private ListView exercisesListView;
    private ExercisesAdapter exercisesAdapter;
    /**
     * Fragment most recently chosen, written by onCreate, both list listeners and onClick.
     */
    private Fragment fragment;
    
    /**
     * Tag of the fragment last added or shown on a tablet. It is saved in onSaveInstanceState and
     * compared by AboutClickListener to decide whether to reuse the about screen.
     */
    public String mLastFragmentTag;

    public static NavigationFragment getInstance() {
        return new NavigationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();

        // After recreation the FragmentManager brings back the fragments added earlier, so nothing
        // new is added. The one named by the saved tag is shown, and the introduction fragment is
        // used when that tag finds nothing.
        if (BaseFragmentActivity.isTablet) {
            if (savedInstanceState != null) {
                fragment = mFragmentManager.findFragmentByTag(savedInstanceState
                        .getString(LAST_SELECTED_FRAGMENT_TAG));
                if(fragment == null){
                    fragment = mFragmentManager.findFragmentByTag(IntroductionFragment.INTRODUCTION_TAG);
                }
                mFragmentTransaction.show(fragment);
                mLastFragmentTag = ((BaseFragment)fragment).getFragmentTag();
                mFragmentTransaction.commit();
            } else {
                if (getArguments() != null) {
    
                    // Only the favorites value of START_FROM_FRAGMENT is acted on; any other value
                    // adds no fragment here.
                    if (getArguments().getString(BaseFragmentActivity.START_FROM_FRAGMENT)
                            .equals(FavoriteFragment.FAVORITES_FRAGMENT_TAG)) {
                        changeFragmentTablet(FavoriteFragment.getInstance());
                    }
                } else { // default fragment
                    // Seeds mLastTitle with the introduction string, so the first navigation that
                    // follows shows it as its back-button text.
                    BaseFragment.mLastTitle = getActivity().getResources().getString(R.string.introduction);                    
                    changeFragmentTablet(IntroductionFragment.getInstance());
                }
            }

        } else {
            // On phones this menu is itself the visible screen, so a fragment is added only when
            // the arguments ask to start from favorites.
            if (getArguments() != null) {
                if (getArguments().getString(BaseFragmentActivity.START_FROM_FRAGMENT)
                        .equals(FavoriteFragment.FAVORITES_FRAGMENT_TAG)) {
                    changeFragmentPhone(FavoriteFragment.getInstance());
                }
            }
        }
    }
   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.navigation_fragment_layout, null);

        // The inflated layout holds different widgets per device, so each branch looks up only the
        // ids that exist on that device.
        if (BaseFragmentActivity.isTablet) {
            initComponentsTablet(view);
        } else {
            initComponentsPhone(view);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(LAST_SELECTED_FRAGMENT_TAG, mLastFragmentTag);

    }

    /**
     * Wires all five buttons to onClick, since on phones every section, exercises and about
     * included, is a separate full-screen fragment.
     */
    private void initComponentsPhone(View view) {
        mIntroductionButton = view.findViewById(INTRODUCTION_BUTTON);
        mIntroductionButton.setOnClickListener(this);

        mFavoritesButton = view.findViewById(FAVORITES_BUTTON);
        mFavoritesButton.setOnClickListener(this);

        mMetronomeButton = view.findViewById(METRONOME_BUTTON);
        mMetronomeButton.setOnClickListener(this);

        mExercisesButton = view.findViewById(EXERCISES_BUTTON);
        mExercisesButton.setOnClickListener(this);

        mAboutButton = view.findViewById(ABOUT_BUTTON);
        mAboutButton.setOnClickListener(this);
    }

    private void initComponentsTablet(View view) {
        exercisesListView = (ListView) view
                .findViewById(R.id.exircises);
        aboutListView = (ListView) view.findViewById(R.id.about);
        // Lists are filled before the buttons are wired. initSelection then highlights the
        // introduction button to match the introduction fragment added by default in onCreate.
        initExercisesAdapter();
        initAboutAdapter();

        mIntroductionButton = view.findViewById(INTRODUCTION_BUTTON);
        mIntroductionButton.setOnClickListener(this);

        mFavoritesButton = view.findViewById(FAVORITES_BUTTON);
        mFavoritesButton.setOnClickListener(this);

        mMetronomeButton = view.findViewById(METRONOME_BUTTON);
        mMetronomeButton.setOnClickListener(this);

        initSelection();
    }

    private void initExercisesAdapter() {
        // The array is kept in a field so the click listener can look up a row's title by its
        // position.
        mExercisesArray = getActivity().getResources().getStringArray(
                R.array.exrcises_strings);

        exercisesAdapter = new ExercisesAdapter(getActivity(),
                R.layout.exercises_list_item, mExercisesArray);
        exercisesListView.setAdapter(exercisesAdapter);

        exercisesListView.setOnItemClickListener(new ExercisesClickListener());
    }

    private class ExercisesClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
           
            // Clears any earlier button or row highlight, then paints the tapped row with the
            // selected colour.
            removeSelection();
            removeListSelection();
            mLastSelectedListButton = view;
            view.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.list_item_selected));

            Bundle bundle = new Bundle();
            bundle.putInt(BaseFragment.EXERCISES_POSITION, position);
            bundle.putString(BaseFragment.EXERCISES_TITLE, mExercisesArray[position]);
            // Passes the current title as back text, then makes this exercise the current title.
            // For example, right after start the back button reads the introduction string, and
            // the next screen's back button reads this exercise's title.
            if(BaseFragmentActivity.isTablet){
                bundle.putString(BaseFragment.BACK_BTN_TEXT, BaseFragment.mLastTitle);
                BaseFragment.mLastTitle = mExercisesArray[position];
            }
            
            // The row at PHYSICAL_CONDITION_POSITION opens PhysicalConditionFragment and every
            // other row opens ExercisesContentFragment. Both receive the same bundle.
            if (position != BaseFragment.PHYSICAL_CONDITION_POSITION) {
                fragment = ExercisesContentFragment.getInstance();
                fragment.setArguments(bundle);
                changeFragmentTablet((BaseFragment) fragment);
            } else { // Physical conditions fragment
                fragment = PhysicalConditionFragment.getInstance();
                fragment.setArguments(bundle);
                changeFragmentTablet((BaseFragment) fragment);
            }
        }
    }

    private void initAboutAdapter() {
        mAboutArray = getActivity().getResources().getStringArray(
                R.array.about_string);

        aboutAdapter = new AboutAdapter(getActivity(),
                R.layout.about_list_item, mAboutArray);
        aboutListView.setAdapter(aboutAdapter);
        aboutListView.setOnItemClickListener(new AboutClickListener());
    }

    private class AboutClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            // The title comes from the adapter's item at the tapped position, which matches
            // mAboutArray because the adapter was built from it.
            String title = aboutAdapter.getItem(position);
         
            removeSelection();
            removeListSelection();
            mLastSelectedListButton = view;
            view.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.list_item_selected));
           
            AboutFragment fragment = AboutFragment.getInstance();

            // A new instance is created only to learn the about tag. If the last added fragment
            // has that tag, the existing one is looked up and reloaded through loadData instead of
            // stacking another copy; otherwise initFragment adds a new one.
            if (fragment.getFragmentTag().equals(mLastFragmentTag)) {
                fragment = (AboutFragment) mFragmentManager
                        .findFragmentByTag(fragment.getFragmentTag());
                if (fragment != null) {
                    fragment.loadData(position, title);
                } else {
                    initFragment(position, title, fragment);
                }

            } else {
                initFragment(position, title, fragment);
            }
        }

        /**
         * Always creates a fresh AboutFragment, with the row position and title in its arguments.
         * On tablets it also passes the back text and updates mLastTitle the same way the
         * exercises list does.
         */
        private void initFragment(int position, String title, AboutFragment fragment) {
            fragment = AboutFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putInt(BaseFragment.ABOUT_POSITION, position);
            bundle.putString(BaseFragment.ABOUT_TITLE, title);
            if(BaseFragmentActivity.isTablet){
                bundle.putString(BaseFragment.BACK_BTN_TEXT, BaseFragment.mLastTitle);
                BaseFragment.mLastTitle = title;
            }
            
            fragment.setArguments(bundle);
            changeFragmentTablet(fragment);
        }
    }

    @Override
    public void onClick(View v) {

        // On tablets each button records itself as the selected button and replaces mLastTitle
        // with its own string resource. The old title goes into the bundle as back text.
        if (BaseFragmentActivity.isTablet) {
            removeSelection();
            removeListSelection();

            Bundle bundle = new Bundle();
            
            switch (v.getId()) {
            case INTRODUCTION_BUTTON:
                mLastSelectedButton = mIntroductionButton;
                fragment = IntroductionFragment.getInstance();
                bundle.putString(BaseFragment.BACK_BTN_TEXT, BaseFragment.mLastTitle);
                BaseFragment.mLastTitle = getActivity().getResources().getString(R.string.introduction);
                
                break;
            case FAVORITES_BUTTON:
                mLastSelectedButton = mFavoritesButton;
                fragment = FavoriteFragment.getInstance();
                bundle.putString(BaseFragment.BACK_BTN_TEXT, BaseFragment.mLastTitle);
                BaseFragment.mLastTitle = getActivity().getResources().getString(R.string.favorites);
                break;
            case METRONOME_BUTTON:
                mLastSelectedButton = mMetronomeButton;
                fragment = MetronomeFragment.getInstance();
                bundle.putString(BaseFragment.BACK_BTN_TEXT, BaseFragment.mLastTitle);
                BaseFragment.mLastTitle = getActivity().getResources().getString(R.string.metronome);
                break;
            default:
                break;
            }

            // Arguments are set after the switch because every case fills the same bundle. The
            // button is highlighted only after the fragment has been added.
            fragment.setArguments(bundle);
            changeFragmentTablet((BaseFragment) fragment);
            mLastSelectedButton.setSelected(true);

        } else {
            // The phone branch keeps no selection or title state; each id simply maps to the
            // fragment that covers the menu.
            switch (v.getId()) {
            case ABOUT_BUTTON:
                fragment = AboutPhoneFragment.getInstance();
                break;
            case EXERCISES_BUTTON:
                fragment = ExercisesPhoneFragment.getInstance();
                break;
            case INTRODUCTION_BUTTON:
                fragment = IntroductionFragment.getInstance();
                break;
            case FAVORITES_BUTTON:
                fragment = FavoriteFragment.getInstance();
                break;
            case METRONOME_BUTTON:
                fragment = MetronomeFragment.getInstance();
                break;
            default:
                break;
            }
            changeFragmentPhone((BaseFragment) fragment);
        }

    }

    private void removeSelection() {
        if (mLastSelectedButton != null) {
            mLastSelectedButton.setSelected(false);
        }
    }

    private void removeListSelection() {
        if (mLastSelectedListButton != null) {
            // Resets a list row by painting the normal list colour, not by restoring the row's
            // original background.
            mLastSelectedListButton.setBackgroundColor(getActivity().getResources().getColor(
                    R.color.list_item_normal));
        }
    }

    /**
     * Marks the introduction button as the current selection so the next choice can clear it.
     */
    private void initSelection() {
        mIntroductionButton.setSelected(true);
        mLastSelectedButton = mIntroductionButton;
    }

    /**
     * Before anything is added, a metronome fragment that is present is told through
     * onFragmentChanged. The new fragment is then added over R.id.content, not swapped in, so
     * earlier fragments stay in the container beneath it. Back navigation pops them using the
     * fragment's tag as the back-stack name.
     */
    private void changeFragmentTablet(BaseFragment fragment) {
        BaseFragment mFragment = (BaseFragment) mFragmentManager
                .findFragmentByTag(MetronomeFragment.METRONOME_FRAGMENT_TAG);

        if (mFragment != null) {
            mFragment.onFragmentChanged();
        }
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(R.id.content, fragment,
                fragment.getFragmentTag());

        mFragmentTransaction.addToBackStack(fragment.getFragmentTag());

        // Recorded before commit so onSaveInstanceState and AboutClickListener see the new tag
        // straight away.
        mLastFragmentTag = fragment.getFragmentTag();
        
        mFragmentTransaction.commit();
    }

    private void changeFragmentPhone(BaseFragment fragment) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // Sets the enter, exit, pop-enter and pop-exit animations, so a back press plays the
        // reverse slide.
        mFragmentTransaction.setCustomAnimations(R.anim.slide_left,
                R.anim.hyperspace_out, R.anim.hyperspace_in, R.anim.slide_right);
        mFragmentTransaction.add(R.id.navigation, fragment,
                fragment.getFragmentTag());

        mFragmentTransaction.addToBackStack(fragment.getFragmentTag());

        mFragmentTransaction.commit();
    }
  
}
