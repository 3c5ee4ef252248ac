/*
 * Shows one introduction web page in a WebView, picked from one of two string-array resources. An
 * integer type selects between category and sub-category links, and a position indexes into the
 * chosen array. Both are read from the arguments in onCreate and used once when the view is built.
 * loadData switches the page later and needs the view to exist already, since it uses webView.
 */
package nl.fendezo.parkinsonss.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.fr.R;

public class IntroductionWebFragment extends BaseFragment implements View.OnTouchListener{
    
    public static final int CATEGORY = 1;
    
    public static final int SUB_CATEGORY = 2;
    
    public static final String TYPE = "link_type";
    
    public static final String POSITION = "position";
    
    public static final String INTRODUCTION_WEB_FRAGMENT = "introduction_web_fragment";
    
    private WebView webView;
    
    /**
     * Both arrays are loaded in onCreate, so they are ready before onCreateView or loadData index
     * them.
     */
    private String [] urlsCategory;
    
    private String [] urlsSubCategory;
    
    private int position;
    
    private int type;
    
    private String mBackBtnText;

    private Button mBackButton;
    
    private ViewGroup screen; 

    public static IntroductionWebFragment getInstance(){
        return new IntroductionWebFragment();
    }
    
    /**
     * Any type other than SUB_CATEGORY falls back to the category links. A position outside the
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void loadData(int position,int type) {
        this.type = type;
        if(type == SUB_CATEGORY){
            webView.loadUrl(urlsSubCategory[position]);
        }else{
            webView.loadUrl(urlsCategory[position]);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urlsCategory = getActivity().getResources().getStringArray(R.array.introduction_links);
        urlsSubCategory = getActivity().getResources().getStringArray(R.array.sub_introduction_links);
        // Without arguments, position and type stay 0, and type 0 matches neither branch in
        // initComponents, so no page loads.
        if(getArguments() != null){
            position = getArguments().getInt(POSITION);
            type = getArguments().getInt(TYPE);
            mBackBtnText = getArguments().getString(BACK_BTN_TEXT);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.introduction_web_fragment_layout, null);
        initComponents(view);
        return view;
    }
    
    private void initComponents(View view){
        mBackButton = (Button) view.findViewById(R.id.back_btn);
        mBackButton.setText(mBackBtnText);
        // Phones only: the root consumes touches so they do not fall through to views behind it.
        if(!BaseFragmentActivity.isTablet){
            screen = (ViewGroup) view.findViewById(R.id.screen);
            screen.setOnTouchListener(this);
        }
        webView = (WebView) view.findViewById(R.id.web_view);
        // Clears any history before the first load, so the WebView starts with no earlier pages.
        webView.clearHistory();
        // Example: type 2 with position 1 loads the second entry of the sub-category array.
        if(type == CATEGORY){
            webView.loadUrl(urlsCategory[position]);
        }else if(type == SUB_CATEGORY){
            webView.loadUrl(urlsSubCategory[position]);
        }
    }
    
    @Override
    public String getFragmentTag() {
        return INTRODUCTION_WEB_FRAGMENT;
    }

    @Override
    public void onFragmentChanged() {
        
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
