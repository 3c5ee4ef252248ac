/*
 * Shows the categories of one exercises group, with an introduction row and a favorites button;
 * the group is picked by the position argument from the videos in the loaded settings. Tapping a
 * category with sub-categories opens SubExercisesContentFragment. Tapping a leaf plays it in
 * MovieActivity, unless exercises are still locked and the video is not free, in which case an
 * unlock dialog appears instead. That dialog reports back here: a voucher code goes out as a
 * JSON-RPC request through the app's Volley queue, and checkResponse acts on the numeric result.
 * The buy button is forwarded to a static purchase listener, and a successful billing closes the
 * dialog.
 */
package nl.fendezo.parkinsonss.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import nl.fendezo.parkinsonss.AppController;
import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.activities.MovieActivity;
import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.adapters.BaseVideoAdapter;
import nl.fendezo.parkinsonss.entities.Category;
import nl.fendezo.parkinsonss.entities.ExercisesVideo;
import nl.fendezo.parkinsonss.entities.Settings;
import nl.fendezo.parkinsonss.entities.SubCategory;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.fragments.callback.OnBillingSuccessfulListener;
import nl.fendezo.parkinsonss.fragments.callback.OnInAppPurchaseListener;
import nl.fendezo.parkinsonss.fragments.dialogs.FavoritesDialogFragment;
import nl.fendezo.parkinsonss.fragments.dialogs.UnlockExerciseDialogFragment;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnFavoritesDialogCloseListener;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnUnlockDialogListener;
import nl.fendezo.parkinsonss.settings.SettingsUtils;
import nl.fendezo.parkinsonss.utils.VideoUtils;
import nl.fendezo.parkinsonss.utils.sharedpreferences.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExercisesContentFragment extends BaseFragment implements 
View.OnClickListener, AdapterView.OnItemClickListener, OnFavoritesDialogCloseListener,
OnUnlockDialogListener, OnBillingSuccessfulListener{
	
	private static final String EXERCISES_FRAGMENT_TAG = "ExercisesContentFragment";
	public static final String EXERCISES_SUB_CATEGORY = "exercises_sub_category";
	public static final String EXERCISES_SUB_CATEGORY_TITLE = "exercises_sub_category_title";
	private TextView mTitle;
	private Button mBackButton;
	private ListView mVideoList;	
	private BaseVideoAdapter adapter;
	private ViewGroup mIntroduction;
	private Button mEditFavorites;	
	/**
	 * Index into settings.getVideos(). It stays 0 when no arguments were given, because the field
	 * keeps its default.
	 */
	private int position;
	private String mTitleText;
	/**
	 * Only filled on tablets, the only layout that has a back button.
	 */
	private String mBackBtnText;
	private NavigationActivity navAct;
	private SharedPreferencesUtils sp;
	/**
	 * Set by showUnlockDialog. checkResponse and onBillingSuccessful dismiss it, so they rely on
	 * the dialog having been shown first.
	 */
	private UnlockExerciseDialogFragment unlockDialog;
	/**
	 * Static, so one listener serves every instance and outlives any single fragment.
	 */
	private static OnInAppPurchaseListener inAppPurchaseCallback;
	private Settings settings;
	
	public static ExercisesContentFragment getInstance() {
		return new ExercisesContentFragment();
	}
	
	@Override
	public void onFragmentChanged() {
		
	}

	@Override
	public String getFragmentTag() {
		return EXERCISES_FRAGMENT_TAG;
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			position = getArguments().getInt(EXERCISES_POSITION);
			mTitleText = getArguments().getString(EXERCISES_TITLE);
			if(BaseFragmentActivity.isTablet){
				mBackBtnText = getArguments().getString(BACK_BTN_TEXT);
			}
		}
		sp = new SharedPreferencesUtils(getActivity());
		SettingsUtils utils = new SettingsUtils(getActivity());
		// The settings hold the video tree that initComponents and onClick index by position.
		settings = utils.initSettings();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.exercises_fragment_layout, null);
	    initComponents(view);
		return view;
	}
	
	private void initComponents(View view) {	
		if (BaseFragmentActivity.isTablet) {
			mBackButton = (Button) view.findViewById(R.id.back_btn);
			mBackButton.setText(mBackBtnText);
		}
		mTitle = (TextView) view.findViewById(R.id.header_text);
		mTitle.setText(mTitleText);
		
		mVideoList = (ListView) view.findViewById(R.id.video_list);
		// Shows the categories of the group at position; an out-of-range position makes get throw.
		adapter = new BaseVideoAdapter(getActivity(), R.layout.base_list_item, settings.getVideos().get(position).getCategories());	
		mVideoList.setAdapter(adapter);
		mVideoList.setOnItemClickListener(this);
		
		mIntroduction = (ViewGroup) view.findViewById(R.id.intorduction_list_item);
		mIntroduction.setOnClickListener(this);
		
		mEditFavorites = (Button) view.findViewById(R.id.edit_favorite);
		mEditFavorites.setOnClickListener(this);
		// Hidden when the first category has sub-categories; INVISIBLE keeps its layout space.
		// This needs at least one category, since get(0) throws on an empty list.
		if(settings.getVideos().get(position).getCategories().get(0).getSubCategories().size() != 0){
			mEditFavorites.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This position parameter is the tapped row, and it shadows the field that selects the
		// group.
		Category category = adapter.getItem(position);
		if(category.getSubCategories().size() != 0){
			SubExercisesContentFragment fragment = SubExercisesContentFragment.getInstance();
		    Bundle bundle = new Bundle();
		    bundle.putString(EXERCISES_SUB_CATEGORY_TITLE, category.getName());
		    ArrayList<SubCategory> list = category.getSubCategories();
			bundle.putParcelableArrayList(EXERCISES_SUB_CATEGORY, list);
			// Passes the tapped row index, not the group index, to the sub-category screen.
			bundle.putInt(SubExercisesContentFragment.POSITION, position);
		    fragment.setArguments(bundle);
		    if (BaseFragmentActivity.isTablet) {
		    	// On tablets the category name is stored in the shared static last title before
		    	// the new fragment is added.
		    	mLastTitle = category.getName();
				changeFragmentTablet(fragment);
			} else {
				changeFragmentPhone(fragment);
			}	
		} else {
			Log.e(EXERCISES_FRAGMENT_TAG, "unlocked: " + sp.getUnlockedState());
			// A leaf plays when all exercises are unlocked or VideoUtils counts the category as
			// free; otherwise the unlock dialog is shown.
			if(!sp.getUnlockedState() && !VideoUtils.isFreeVideo(category)){
				showUnlockDialog();
			} else {
				Intent intent = new Intent(getActivity(), MovieActivity.class);
				// The category object itself travels to MovieActivity as the VIDEO extra.
				intent.putExtra(VIDEO, category);			
				getActivity().startActivity(intent);
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intorduction_list_item:
			// Any introduction already added is removed and its back-stack entry popped
			// inclusively, so at most one introduction is stacked at a time.
			IntroductionWebFragment fragment = (IntroductionWebFragment) mFragmentManager.findFragmentByTag(IntroductionWebFragment.INTRODUCTION_WEB_FRAGMENT);
		    if(fragment != null){
		        mFragmentTransaction = mFragmentManager.beginTransaction(); 
				mFragmentTransaction.remove(fragment);
				mFragmentManager.popBackStack(fragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
				mFragmentTransaction.commit();
		    }
			fragment = IntroductionWebFragment.getInstance();
			Bundle extras = new Bundle();
			extras.putInt(IntroductionWebFragment.POSITION, position);
			extras.putInt(IntroductionWebFragment.TYPE, IntroductionWebFragment.CATEGORY);
			// Phones label the back button with this screen's title, while tablets use the title
			// stored before this tap. Example on a tablet: with mLastTitle "A" and this title "B",
			// the back text is "A", and mLastTitle then becomes "B".
			if (!BaseFragmentActivity.isTablet) {
				extras.putString(BACK_BTN_TEXT, mTitleText);
			} else {
				extras.putString(BACK_BTN_TEXT, mLastTitle);
			}
			mLastTitle = mTitleText;
			fragment.setArguments(extras);
			if (BaseFragmentActivity.isTablet) {
				changeFragmentTablet(fragment);
			} else {
				changeFragmentPhone(fragment);
			}
			break;
		case R.id.edit_favorite:
			FavoritesDialogFragment favoritesDialogFragment = FavoritesDialogFragment.getInstance();
			favoritesDialogFragment.setOnCloseListener(this);	
			Bundle bundle = new Bundle();
			// The dialog gets the same category list shown here and reports its closing to
			// onFavoritesDialogClose.
			bundle.putInt(FavoritesDialogFragment.DIALOG_TYPE, FavoritesDialogFragment.FROM_EXERCISES_TYPE);
			bundle.putParcelableArrayList(FavoritesDialogFragment.VIDEOS, settings.getVideos().get(position).getCategories());
			favoritesDialogFragment.setArguments(bundle);
			favoritesDialogFragment.show(getActivity().getSupportFragmentManager(), FavoritesDialogFragment.FAVORITES_DIALOG_FRAGMENT);		
			break;
		default:
			break;
		}	
	}

	@Override
	public void onFavoritesDialogClose(List<Integer> ids) {
		
	}

	
	public void showUnlockDialog(){
		// Registers for billing success on the navigation activity's shared instance, then creates
		// the dialog, sets this fragment as its listener and shows it.
		navAct = NavigationActivity.getInstance();
		navAct.setBillingSuccessfulListener(this);
		unlockDialog = UnlockExerciseDialogFragment.getInstance();
		unlockDialog.setUnlockDialogListener(this);
		unlockDialog.show(getFragmentManager(), "UnlockDialog");
	}
	
	//Voucher
	private static final String TAG = "ExercisesContentFragment";
    private Gson mGson = new Gson();
    
	@Override
	public void onSubmitButtonPressed(String voucherCode) {	
		useVoucherRequest(voucherCode);
	}
		
	/**
	 * Example body for code X:
	 * {"id":1,"jsonrpc":"2.0","method":"useVoucher","params":{"voucher":"X"}}, sent as a POST.
	 */
	public void useVoucherRequest(String voucher) {
        
        // tag used to cancel the request
        String tag_json_obj = "json_obj_req";
        String url = "https://voucher-api.example/api/jsonrpc.php";
        String mMethod = "useVoucher";
        JsonObject root = new JsonObject();
        root.addProperty("id", 1);
        root.addProperty("jsonrpc", "2.0");
        root.addProperty("method", mMethod);
        root.add("params", getMethodParams(voucher));

        // the params carry the voucher code, so only the method is logged
        Log.d(TAG, "Method: " + mMethod);
	
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, 
                		url,
                		root.toString(), 
    				   new Response.Listener<JSONObject>() {
			        
			        @Override
			        public void onResponse(JSONObject response) {
			            Log.d(TAG, response.toString());
			            // Falls back to 4 when "result" is missing or is not an int, so a
			            // malformed reply shows the resultcode_4 message.
			            int result = 4;
						try {
							result = response.getInt("result");
						} catch (JSONException e) {	e.printStackTrace(); }			            
			            checkResponse(result);
			        }			        
		        }, 
	        				new Response.ErrorListener() {
	        				
			            @Override
			            public void onErrorResponse(VolleyError error) {
			                VolleyLog.d(TAG, "Error: " + error.getMessage());
			                // Uses the application context, so the toast still shows if this
			                // fragment has gone.
			                Toast.makeText(AppController.getInstance(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
			            }
		});
        AppController.getInstance().addToRequestQueue(jsObjRequest, 
        											  tag_json_obj);      
	}
	
	protected JsonObject getMethodParams(String voucher) {
        JsonObject data = new JsonObject();
        // Gson turns the string into a JSON string primitive, so the code is quoted and escaped in
        // the body.
        data.add("voucher", mGson.toJsonTree(voucher));
        return data;
    }
	
	public void checkResponse(int result){
		
		// Only result 3 changes state: it marks all exercises unlocked in shared preferences and
		// closes the unlock dialog. Codes 1, 2 and 4 only show their messages and leave the dialog
		// open, and any other code does nothing.
		switch (result) {
		case 1:
			Toast.makeText(AppController.getInstance(), R.string.resultcode_1, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(AppController.getInstance(), R.string.resultcode_2, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(AppController.getInstance(), R.string.resultcode_3, Toast.LENGTH_SHORT).show();
			sp.setAllExercisesUnlocked();
			unlockDialog.dismiss();
			break;
		case 4:
			Toast.makeText(AppController.getInstance(), R.string.resultcode_4, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}		
	}		
	
	/**
	 * Writes the static field, so the listener applies to every instance, including ones created
	 * later.
	 */
	public void setInAppPurchaseListener(OnInAppPurchaseListener inAppPurchaseCallback){
		ExercisesContentFragment.inAppPurchaseCallback = inAppPurchaseCallback;
	}

	@Override
	public void onBuyButtonPressed() {
		// With no listener set, pressing buy does nothing.
		if(inAppPurchaseCallback != null){
			inAppPurchaseCallback.onInAppPurchaseRequest();	
		}
	}

	@Override
	public void onBillingSuccessful() {
		// dismissAllowingStateLoss avoids the exception dismiss would throw if billing completes
		// after the activity has saved its state.
		unlockDialog.dismissAllowingStateLoss();
	}
}
