/*
 * Lists the user's favorite videos from the local database and lets the user remove favorites, set
 * reminders and play or unlock a video. Favorites are read in onCreate, re-read in onResume and
 * before the edit dialog opens. The edit dialog reports removals back through
 * onFavoritesDialogClose. When the list is or becomes empty, the edit button is hidden and an
 * alert is shown. Tapping a locked, non-free video opens an unlock dialog, which leads either to
 * an in-app purchase through the navigation activity or to a JSON-RPC voucher request whose result
 * code is shown as a toast and, on code 3, unlocks every exercise.
 */
package nl.fendezo.parkinsonss.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import nl.fendezo.parkinsonss.AppController;
import nl.fendezo.parkinsonss.activities.BaseFragmentActivity;
import nl.fendezo.parkinsonss.activities.MovieActivity;
import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.adapters.SubVideoAdapter;
import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.entities.AbstractVideo;
import nl.fendezo.parkinsonss.entities.SubCategory;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.fragments.callback.OnBillingSuccessfulListener;
import nl.fendezo.parkinsonss.fragments.dialogs.AlertDialog;
import nl.fendezo.parkinsonss.fragments.dialogs.FavoritesDialogFragment;
import nl.fendezo.parkinsonss.fragments.dialogs.RemindersDialogFragment;
import nl.fendezo.parkinsonss.fragments.dialogs.UnlockExerciseDialogFragment;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnFavoritesDialogCloseListener;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnRemindersCloseListener;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnUnlockDialogListener;
import nl.fendezo.parkinsonss.utils.VideoUtils;
import nl.fendezo.parkinsonss.utils.sharedpreferences.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows favorites data
 */
public class FavoriteFragment extends BaseFragment implements View.OnClickListener
                                 ,AdapterView.OnItemClickListener
                                 ,OnFavoritesDialogCloseListener
                                 ,OnRemindersCloseListener
                                 ,OnBillingSuccessfulListener
                                 ,OnUnlockDialogListener{
    
    public static final String FAVORITES_FRAGMENT_TAG = "favorite_fragment";
    
    private static final String TAG = FavoriteFragment.class.getSimpleName();
    
    private ListView mFavorites;
    
    private Button mEditFavorites;
    
    private SubVideoAdapter mAdapter;
    
    private Button mSetReminders;
    
    /**
     * The adapter is built on this list, and ids from the edit dialog are positions in it.
     */
    private List<AbstractVideo> videos;
    
    private DataBaseHelper mHelper;

    private Button mBackButton;

    private String mBackBtnText;
    
    private Gson mGson = new Gson();
    
    /**
     * Created in onAttach, so it exists before onItemClick reads the unlocked state or
     * checkResponse stores it.
     */
    private SharedPreferencesUtils mSharedPreferencesUtils;

    /**
     * Set only by showUnlockDialog, so onBillingSuccessful and checkResponse case 3 expect that
     * dialog to have been shown first.
     */
    private UnlockExerciseDialogFragment unlockDialog;

    /**
     * Also set only by showUnlockDialog, which onBuyButtonPressed relies on.
     */
    private NavigationActivity navAct;
    
    public static FavoriteFragment getInstance(){
        return new FavoriteFragment();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSharedPreferencesUtils = new SharedPreferencesUtils(activity.getApplicationContext());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = DataBaseHelper.getInstance(getActivity());
        // Read before any view exists, so initComponents can already test for an empty list.
        videos = mHelper.getFavoriteVideos();
        // Only the tablet layout's back button gets a caption; on phones the argument is ignored.
        if(BaseFragmentActivity.isTablet && getArguments() != null){
            mBackBtnText = getArguments().getString(BACK_BTN_TEXT);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.favorites_fragemnt_layout, null);
        initComponents(view);
        return view;
    }
    
    private void initComponents(View view){
        if(BaseFragmentActivity.isTablet){
            mBackButton = (Button) view.findViewById(R.id.back_btn);
            mBackButton.setText(mBackBtnText);
        }
        mFavorites = (ListView) view.findViewById(R.id.video_list);
        mAdapter = new SubVideoAdapter(getActivity(), R.layout.base_list_item,videos );
        mFavorites.setAdapter(mAdapter);
        mFavorites.setOnItemClickListener(this);
        
        
        mEditFavorites = (Button) view.findViewById(R.id.edit_favorite);
        mEditFavorites.setOnClickListener(this);
        
        mSetReminders = (Button) view.findViewById(R.id.add_reminder);
        mSetReminders.setOnClickListener(this);
        
        // Zero favorites at creation hides the edit button and raises the empty alert at once.
        if(videos.size() == 0){
            mEditFavorites.setVisibility(View.GONE);
            showAlertDialog();
        }
    }
    
    private void showAlertDialog(){
        // Looks up an earlier copy by tag and shows it again, so a second empty state does not add
        // another alert on top.
        AlertDialog dialog = (AlertDialog) getActivity().getSupportFragmentManager().findFragmentByTag("AlertEmptyDialog");
        if(dialog != null){
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.show(dialog);
            transaction.commit();
        }else{
            dialog = AlertDialog.getInstance();
            Bundle args = new Bundle();
            // The error code argument selects the empty-favorites message inside the alert.
            args.putInt(AlertDialog.ERROR_CODE, AlertDialog.EMPTY_FAVORITES);
            dialog.setArguments(args);
            dialog.show(getActivity().getSupportFragmentManager(), "AlertEmptyDialog");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so favorites added or removed on other screens appear when the
        // user comes back.
        videos = mHelper.getFavoriteVideos();
        mAdapter.setData(videos);
    }

    @Override
    public String getFragmentTag() {
        return FAVORITES_FRAGMENT_TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_favorite:
                // The dialog numbers the rows of its own fresh read: the same rows here.
                videos = mHelper.getFavoriteVideos();
                mAdapter.setData(videos);
                FavoritesDialogFragment favoritesDialogFragment = FavoritesDialogFragment.getInstance();
                Bundle bundle = new Bundle();
                // Favorites mode; closing this dialog ends in onFavoritesDialogClose with the
                // chosen positions.
                bundle.putInt(FavoritesDialogFragment.DIALOG_TYPE, FavoritesDialogFragment.FROM_FAVORITES_TYPE);
                favoritesDialogFragment.setArguments(bundle);
                favoritesDialogFragment.setOnCloseListener(FavoriteFragment.this);
                favoritesDialogFragment.show(getActivity().getSupportFragmentManager(), FavoritesDialogFragment.FAVORITES_DIALOG_FRAGMENT);
                break;
            case R.id.add_reminder:
                RemindersDialogFragment remindersDialogFragment = RemindersDialogFragment.getInstance();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // The same slide-in animation is used for both entering and exiting.
                transaction.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_in_top);
                remindersDialogFragment.setOnRemindersCloseListener(FavoriteFragment.this);
                remindersDialogFragment.show(transaction, RemindersDialogFragment.REMINDERS_DIALOG_FRAGMENT);
                break;
    
            default:
                break;
        }
    }
    
    @Override
    public void onFavoritesDialogClose(List<Integer> ids) {
        // Each id is taken as an index into videos, and the video found there is removed from the
        // adapter by value.
        for (Integer i : ids) {
            mAdapter.remove(videos.get(i));
        }
        mAdapter.notifyDataSetChanged();
        // Example: with two favorites and both ids returned, the count drops to 0, so the edit
        // button is hidden and the alert is shown.
        if(mAdapter.getCount() == 0){
            mEditFavorites.setVisibility(View.GONE);
            showAlertDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The cast assumes every row the adapter holds is a SubCategory.
        SubCategory video = (SubCategory) mAdapter.getItem(position);
        // A video plays only if the app is unlocked or the video is free; otherwise the unlock
        // dialog opens.
        if(!mSharedPreferencesUtils.getUnlockedState() && !VideoUtils.isFreeVideo(video)){
            showUnlockDialog();
        }else{
            Intent intent = new Intent(getActivity(), MovieActivity.class);
            intent.putExtra(VIDEO, video);
            getActivity().startActivity(intent);
        }
    } 

    @Override
    public void onFragmentChanged() {
        
    }

    @Override
    public void onRemindersClose() {
        // Reminders do not touch the list, but emptiness is checked again when their dialog
        // closes.
        if(mAdapter.getCount() == 0){
            mEditFavorites.setVisibility(View.GONE);
            showAlertDialog();
        }
    }

    public void showUnlockDialog() {
        // Registers this fragment for the billing result before the dialog can trigger a purchase
        // through onBuyButtonPressed.
        navAct = NavigationActivity.getInstance();
        navAct.setBillingSuccessfulListener(this);
        unlockDialog = UnlockExerciseDialogFragment.getInstance();
        unlockDialog.setUnlockDialogListener(this);
        unlockDialog.show(getFragmentManager(), "UnlockDialog");
    }

    @Override
    public void onBillingSuccessful() {
        // dismissAllowingStateLoss avoids the exception dismiss() throws once the activity has
        // saved its state.
        unlockDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onBuyButtonPressed() {
        // The purchase flow belongs to the navigation activity; its success returns through
        // onBillingSuccessful.
        navAct.onInAppPurchaseRequest();
    }

    @Override
    public void onSubmitButtonPressed(String voucherCode) {
        useVoucherRequest(voucherCode);
    }

    public void useVoucherRequest(String voucher){
        String tag_json_obj = "json_obj_req";
        String url = "https://backend.example/~parkinson/api/Parkinsons/APItemplate/APItemplate/jsonrpc.php";
        String mMethod = "useVoucher";


        // Example body for voucher ABC:
        // {"id":1,"jsonrpc":"2.0","method":"useVoucher","params":{"voucher":"ABC"}}.
        JsonObject body = new JsonObject();
        body.addProperty("id", 1);
        body.addProperty("jsonrpc", "2.0");
        body.addProperty("method", mMethod);
        body.add("params", getMethodParams(voucher));
        Log.d(TAG, "Params: " + body);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, body.toString(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        // Stays 4 when "result" is missing or not an integer, so such a reply
                        // shows the code-4 message.
                        int result = 4;
                        try {
                            result = response.getInt("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        checkResponse(result);


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure, only a generic toast is shown and the unlock
                // dialog stays open.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(AppController.getInstance(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest,
                tag_json_obj);
    }

    /**
     * Gson turns a null voucher into JSON null rather than omitting the key.
     */
    protected JsonObject getMethodParams(String voucher) {
        JsonObject data = new JsonObject();
        data.add("voucher", mGson.toJsonTree(voucher));
        return data;
    }

    /**
     * Only code 3 changes state. Any code outside 1 to 4 shows nothing at all.
     */
    public void checkResponse(int result) {
        switch (result){

            case 1:
                Toast.makeText(AppController.getInstance(), R.string.resultcode_1, Toast.LENGTH_SHORT).show();
                break;

            case 2:
                Toast.makeText(AppController.getInstance(), R.string.resultcode_2, Toast.LENGTH_SHORT).show();
                break;

            case 3:
                Toast.makeText(AppController.getInstance(), R.string.resultcode_3, Toast.LENGTH_SHORT).show();
                // Stores the unlock, so onItemClick lets every video play from now on, then closes
                // the unlock dialog.
                mSharedPreferencesUtils.setAllExercisesUnlocked();
                unlockDialog.dismiss();
                break;

            case 4:
                Toast.makeText(AppController.getInstance(), R.string.resultcode_4, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
