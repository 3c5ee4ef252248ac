/*
 * Shows one exercise category as a header, a back button and a web view loading a page named by a
 * string resource. On tablets the back button's text comes from the BACK_BTN_TEXT argument, read
 * in onCreate. On phones it uses the fixed exercises label, and touches on the root screen view
 * are consumed.
 */
package nl.fendezo.parkinsonss.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.fr.R;

public class PhysicalConditionFragment extends BaseFragment implements
        View.OnTouchListener {

    private static final String PHYSICAL_CONDITION_FRAGMENT_TAG = "physical_fragment";

    private Button mBackBtn;
    private TextView mHeaderText;
    private WebView mWebView;
    private ViewGroup screen;

    private String mBackBtnText;

    public static PhysicalConditionFragment getInstance() {
        return new PhysicalConditionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back text is read only on tablets, and stays null when the fragment has no
        // arguments.
        if (BaseFragmentActivity.isTablet) {
            if (getArguments() != null) {
                mBackBtnText = getArguments().getString(BACK_BTN_TEXT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.physical_conditions_fragment_layout, null);
        initComponents(view);
        return view;
    }

    private void initComponents(ViewGroup view) {
        // Phone fragments are added on top of the navigation screen rather than replacing it, so
        // the root view swallows touches to keep them from reaching the menu underneath.
        if (!BaseFragmentActivity.isTablet) {
            screen = (ViewGroup) view.findViewById(R.id.screen);
            screen.setOnTouchListener(this);
        }

        mHeaderText = (TextView) view.findViewById(R.id.header_text);
        mBackBtn = (Button) view.findViewById(R.id.back_btn);
        if (BaseFragmentActivity.isTablet) {
            mBackBtn.setText(mBackBtnText);
        } else {
            mBackBtn.setText(getActivity().getResources().getString(
                    R.string.exircises));
        }
        // Expects arguments carrying EXERCISES_TITLE, as the navigation list puts in them.
        mHeaderText.setText(getArguments().getString(EXERCISES_TITLE));
        mWebView = (WebView) view.findViewById(R.id.web_view);
        mWebView.loadUrl(getString(R.string.introduction_link_physical_condition));
    }

    @Override
    public void onFragmentChanged() {

    }

    @Override
    public String getFragmentTag() {
        return PHYSICAL_CONDITION_FRAGMENT_TAG;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the phone's root view.
        return true;
    }
}
