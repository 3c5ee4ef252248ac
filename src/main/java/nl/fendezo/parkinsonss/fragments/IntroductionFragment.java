/*
 * Shows an introduction screen whose button plays the introduction video in MovieActivity. The
 * video URL comes from a string resource, wrapped in a new Category as the VIDEO extra. On phones
 * the root view swallows every touch.
 */
package nl.fendezo.parkinsonss.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.activities.MovieActivity;
import nl.fendezo.parkinsonss.entities.Category;
import nl.fendezo.parkinsonss.fr.R;

/**
 * Shows introduction
 */
public class IntroductionFragment extends BaseFragment implements View.OnTouchListener  {
    
    public static final String INTRODUCTION_TAG = "IntroductionFragment";
    
    private Button mIntroduction;
    
    private ViewGroup screen;

    public static IntroductionFragment getInstance(){
        return new IntroductionFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.introduction_fragment_layout, null);
        // Phones only: the root takes all touches, so taps on empty space do not reach views
        // behind this fragment.
        if(!BaseFragmentActivity.isTablet){
            screen = (ViewGroup) view.findViewById(R.id.screen);
            screen.setOnTouchListener(this);
        }
        mIntroduction = (Button) view.findViewById(R.id.introduction_btn);
        mIntroduction.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MovieActivity.class);
                // A bare Category carries just the URL, since MovieActivity is given only this
                // object.
                Category introduction = new Category();
                introduction.setVideoUrl(getString(R.string.video_introduction));
                intent.putExtra(VIDEO, introduction);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public String getFragmentTag() {
        return INTRODUCTION_TAG;
    }

    @Override
    public void onFragmentChanged() {
        
    }

    /**
     * Returning true consumes the event whatever it is.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
