/*
 * Shows one web page inside a WebView, under a header title, with the page picked by position from
 * a string-array resource of links. onCreate reads the position, title and back-button text from
 * the arguments and resolves the URL. onCreateView then builds the view and loads that URL, and
 * loadData can later point the same instance at another entry. A private WebViewClient keeps every
 * link click out of the WebView: web links go to an external viewer, and mailto links open a send
 * chooser through sendEmail.
 */
package nl.fendezo.parkinsonss.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.fr.R;

public class AboutFragment extends BaseFragment implements View.OnTouchListener {

	private static final String ABOUT_FRAGMENT = "about_fragment";
	private WebView mWebView;
	private TextView mHeader;
	private ViewGroup screen;
	private Button mBackButton;
	private String mUrl;
	private String mTitle;
	private String mBackBtnText;
	private String[] links;

	public static AboutFragment getInstance() {
		return new AboutFragment();
	}

	/**
	 * Needs onCreateView to have run first, since it uses mHeader and mWebView. The position
	 * indexes the same links array that onCreate read.
	 */
	public void loadData(int position, String title) {
		mHeader.setText(title);
		mWebView.loadUrl(links[position]);
	}

	@Override
	public void onFragmentChanged() {

	}

	@Override
	public String getFragmentTag() {
		return ABOUT_FRAGMENT;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The position indexes R.array.links, so callers must pass an index valid for that array;
		// AboutPhoneFragment passes its tapped list row.
		int position = getArguments().getInt(ABOUT_POSITION);
		mTitle = getArguments().getString(ABOUT_TITLE);
		mBackBtnText = getArguments().getString(BACK_BTN_TEXT);
		links = getActivity().getResources().getStringArray(R.array.links);
		mUrl = links[position];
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
		// Tablets get a back button labelled with the text from the arguments.
		if(BaseFragmentActivity.isTablet){
			mBackButton = (Button) view.findViewById(R.id.back_btn);
			mBackButton.setText(mBackBtnText);
		}
		// On phones onTouch returns true, so touches on blank areas of the root are consumed and
		// do not reach the fragment that changeFragmentPhone leaves underneath when it adds this
		// one.
		if(!BaseFragmentActivity.isTablet){
			screen = (ViewGroup) view.findViewById(R.id.screen);
			screen.setOnTouchListener(this);
		}
		mWebView = (WebView) view.findViewById(R.id.web_view);
		mWebView.clearView();
		mWebView.clearHistory();
		// Passing true also drops disk-cached files, so the page is fetched fresh each time this
		// view is built.
		mWebView.clearCache(true);		
		mWebView.loadUrl(mUrl);
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.getSettings().setSaveFormData(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.setWebViewClient(new CustomWebClient());

		mHeader = (TextView) view.findViewById(R.id.header_text);
		mHeader.setText(mTitle);

	}
	
	public void sendEmail(String email) {
		 
		// ACTION_SEND with a one-element EXTRA_EMAIL array pre-fills the recipient. Subject and
		// body are empty, and the chooser lets the user pick the mail app each time.
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { email });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		
	}
	
	private class CustomWebClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	// Web links (http and https) are handed to an external app; other schemes fall through
	    	// to the mailto check.
	    	if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
	            view.getContext().startActivity(
	                    new Intent(Intent.ACTION_VIEW, 
	                    		   Uri.parse(url)));
	        } else if (url.contains("mailto")) {
	        	
	        	// Everything after the seven characters of "mailto:" becomes the address, so
	        	// "mailto:someone?subject=x" passes "someone?subject=x", query included.
	        	String email = url.substring(url.indexOf("mailto:") + "mailto:".length());
	        	sendEmail(email);
	        	
	    	}
	        // Always true, so the WebView never navigates away from the loaded page; links with
	        // any other scheme do nothing.
	        return true;
	    }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
