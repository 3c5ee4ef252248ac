/*
 * A beats-per-minute picker drives a metronome with optional vibration on phones. The wheel shows
 * values 40 to 142, and its item index is the tempo minus 40. That index is saved to preferences
 * whenever playback starts or the wheel stops on a new value. The metronome object is static, so
 * every instance of this screen shares it. Scrolling pauses it, and finishing a scroll restarts it
 * at the new tempo. onSaveInstanceState and onCreateView carry the playing state across
 * recreation. The vibrate toggle exists only in the phone layout and hooks the metronome's beat
 * callback into VibratorController.
 */
package nl.fendezo.parkinsonss.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.fragments.callback.OnVibrateStartListener;
import nl.fendezo.parkinsonss.media.VibratorController;
import nl.fendezo.parkinsonss.utils.GoogleMetronome;
import nl.fendezo.parkinsonss.utils.sharedpreferences.SharedPreferencesUtils;
import nl.fendezo.parkinsonss.views.wheel.OnWheelChangedListener;
import nl.fendezo.parkinsonss.views.wheel.OnWheelClickedListener;
import nl.fendezo.parkinsonss.views.wheel.OnWheelScrollListener;
import nl.fendezo.parkinsonss.views.wheel.WheelView;
import nl.fendezo.parkinsonss.views.wheel.adapters.NumericWheelAdapter;

/**
 * GoogleMetronome controlled by a WheelView
 */
public class MetronomeFragment extends BaseFragment implements View.OnClickListener
                          ,OnWheelChangedListener
                          ,OnWheelClickedListener
                          ,OnWheelScrollListener
                          ,CompoundButton.OnCheckedChangeListener
                          ,OnVibrateStartListener
                          ,View.OnTouchListener{
    
    private static final String TAG = "MetronomeFragment";
    
    public static final String METRONOME_FRAGMENT_TAG = "metronome_fragment";
    
    /**
     * Lowest tempo and the value shown at wheel index 0; every index is converted back by adding
     * this.
     */
    private static final int MIN_NUMBER = 40;
    
    private static final int MAX_NUMBER = 142;
    
    private static final String METRONOME_STATE = "metronome_state";
    
    private Button mStartStopButton;
    
    private Button mCloseMetronome;
    
    /**
     * Created once, with the bleep sound, by the first instance to reach onCreate, and reused by
     * later instances.
     */
    private static GoogleMetronome gMetronome;
    
    private WheelView picker;
    
    /**
     * Tracks whether this screen started playback; the start/stop button flips it, and it decides
     * what scrolling and the vibrate toggle do.
     */
    private boolean isPlaying = false;
    
    /**
     * Mirrors the vibrate toggle, so a toggle set while stopped takes effect at the next start.
     */
    private boolean isChecked = false;
    
    private Button mBackBtn;
    
    private Button mBackButton;
    
    private String mBackBtnText;
    
    private ToggleButton mVibrateBtn;
    
    private SharedPreferencesUtils utils;
    
    private ViewGroup screen;
    
    public static MetronomeFragment getInstance(){
        return new MetronomeFragment();
    }
    
    private void initComponents(View view){
        if(!BaseFragmentActivity.isTablet){
            screen = (ViewGroup) view.findViewById(R.id.screen);
            screen.setOnTouchListener(this);
            mCloseMetronome = (Button) view.findViewById(R.id.close_metronome);
            mCloseMetronome.setOnClickListener(this);
            mVibrateBtn = (ToggleButton) view.findViewById(R.id.vibrate_btn);
            mVibrateBtn.setOnCheckedChangeListener(this);
        }
        if(BaseFragmentActivity.isTablet){
            mBackButton = (Button) view.findViewById(R.id.back_btn);
            mBackButton.setText(mBackBtnText);
        }
        mStartStopButton = (Button) view.findViewById(R.id.start_stop_btn);
        mStartStopButton.setOnClickListener(this);
        
        mBackBtn = (Button) view.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        
        picker = (WheelView) view.findViewById(R.id.digit);
        // 103 items, indexes 0 to 102, for 40 to 142 BPM.
        picker.setViewAdapter(new NumericWheelAdapter(getActivity(), MIN_NUMBER, MAX_NUMBER));
        if(utils.isValueSaved()){
            picker.setCurrentItem(utils.getSavedValue());
        }else{
            // With no saved value, index 64 is selected, which shows 104 BPM.
            picker.setCurrentItem(64);
        }
        picker.addChangingListener(this);
        picker.addClickingListener(this);
        picker.addScrollingListener(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.metronome_fragment_layout, null);
        initComponents(view);
        if(savedInstanceState != null){
            // A phone's metronome was stopped in onDestroy; a tablet's plays on.
            isPlaying = savedInstanceState.getBoolean(METRONOME_STATE) && BaseFragmentActivity.isTablet;
            if(isPlaying){
                mStartStopButton.setText(getActivity().getResources().getString(R.string.stop_metronome));
            }else {
                mStartStopButton.setText(getActivity().getResources().getString(R.string.start_metronome));
            }
        }
        return view;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(BaseFragmentActivity.isTablet && getArguments() != null){
            mBackBtnText = getArguments().getString(BACK_BTN_TEXT);
        }
        if (gMetronome == null) {
            gMetronome = new GoogleMetronome(getActivity(), R.raw.bleep);
        }
        utils = new SharedPreferencesUtils(getActivity());
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView, where a phone always restores as stopped.
        outState.putBoolean(METRONOME_STATE, isPlaying);
    }
    
    @Override
    public String getFragmentTag() {
        return METRONOME_FRAGMENT_TAG;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            onBackHistoryButtonClick();
            break;
        case R.id.start_stop_btn:
            controlMetronome();
            break;
        case R.id.close_metronome:
            onBackHistoryButtonClick();
            break;
        }
    }
    
    /**
     * Stops only the sound; isPlaying keeps its value.
     */
    public void onBackHistoryButtonClick() {
        if (isPlaying) {
            gMetronome.stop();
        }
        mFragmentManager = getActivity().getSupportFragmentManager();
        // A tablet pops only when more than one entry remains, so its last back-stack entry is
        // kept; a phone pops down to none.
        if (BaseFragmentActivity.isTablet == true) {
            if (mFragmentManager.getBackStackEntryCount() > 1) {
                mFragmentManager.popBackStack();
            }
        } else {
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                mFragmentManager.popBackStack();
            }
        }
    }
    
    private void controlMetronome(){
        // Integer arithmetic. Example: index 64 is 104 BPM, 60000/104 = 576, minus 30 gives a
        // delay of 546.
        gMetronome.setDelay((60000/(picker.getCurrentItem()+MIN_NUMBER)) - 30);
        Log.d(TAG, "Current BPM = "+picker.getCurrentItem());
        if(!isPlaying){
            // The index, not the tempo, is stored, and it is what initComponents restores.
            utils.saveValue(picker.getCurrentItem());
            gMetronome.start();
            // On phones with vibration on, the metronome runs unsynchronized and calls
            // onVibrateStarted on its beats.
            if(!BaseFragmentActivity.isTablet ){
                if(isChecked){
                    gMetronome.setSynchronized(false);
                    gMetronome.setVibrateListener(this);
                }
            }
            mStartStopButton.setText(getActivity().getResources().getString(R.string.stop_metronome));
        }else{
            gMetronome.stop();
            VibratorController.stopVibrate(getActivity());
            mStartStopButton.setText(getActivity().getResources().getString(R.string.start_metronome));
        }
        isPlaying = isPlaying ? false:true;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        
    }

    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        // A tap scrolls the wheel to the tapped item with animation.
        wheel.setCurrentItem(itemIndex, true);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // Playback pauses while the wheel moves; isPlaying stays true so onScrollingFinished can
        // restart it.
        if(isPlaying){
            gMetronome.stop();
            VibratorController.stopVibrate(getActivity());
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        if(isPlaying){
            // The same delay formula as controlMetronome, applied to the value the wheel settled
            // on.
            gMetronome.setDelay((60000/(wheel.getCurrentItem()+MIN_NUMBER)) - 30);
            if(isChecked){
                VibratorController.startVibrate(getActivity());
            }
            gMetronome.start();
            utils.saveValue(wheel.getCurrentItem());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(isPlaying && !BaseFragmentActivity.isTablet){
            gMetronome.stop();
            VibratorController.stopVibrate(getActivity());
        }
        // The metronome is shared by every screen: a closed one must not vibrate on its beats.
        gMetronome.setVibrateListener(null);
    }

    @Override
    public void onFragmentChanged() {
        gMetronome.stop();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isPlaying){
            if(isChecked){
                this.isChecked = true;
                // The pause between vibrations is one beat, 60000 divided by the tempo, minus
                // VibratorController.VIBRATE_TIME. At 104 BPM that is 576 minus VIBRATE_TIME.
                VibratorController.setPauseTime((60000/(picker.getCurrentItem()+MIN_NUMBER)) - VibratorController.VIBRATE_TIME);
                gMetronome.setSynchronized(false);
                gMetronome.setVibrateListener(this);
            }else{
                this.isChecked = false;
                VibratorController.stopVibrate(getActivity());
            }
        }else {
            // While stopped, the choice is only stored and applied by controlMetronome at the next
            // start.
            this.isChecked = isChecked;
        }
    }

    @Override
    public void onVibrateStarted(boolean state) {
        // Unchecking the toggle leaves the listener registered, so this check is what stops
        // further vibration; a false state does nothing.
        if(isPlaying && mVibrateBtn.isChecked()){
            if(state){
                VibratorController.startVibrate(getActivity());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the phone root so it does not reach views behind.
        return true;
    }
    
}
