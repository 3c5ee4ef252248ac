/*
 * Lists the videos of one exercise subcategory and opens MovieActivity for any video that is free
 * or already unlocked. Any other video opens an unlock dialog that accepts either a voucher or a
 * purchase. A voucher is sent as a JSON-RPC 2.0 POST through AppController's Volley queue, and the
 * numeric result picks a toast; result 3 stores the unlock and closes the dialog. A purchase is
 * handed to the static inAppPurchaseCallback, and NavigationActivity later calls
 * onBillingSuccessful to close the dialog. The edit button opens FavoritesDialogFragment with this
 * subcategory's videos.
 */
package nl.fendezo.parkinsonss.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import nl.fendezo.parkinsonss.adapters.SubVideoAdapter;
import nl.fendezo.parkinsonss.entities.AbstractVideo;
import nl.fendezo.parkinsonss.entities.SubCategory;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.fragments.callback.OnBillingSuccessfulListener;
import nl.fendezo.parkinsonss.fragments.callback.OnInAppPurchaseListener;
import nl.fendezo.parkinsonss.fragments.dialogs.FavoritesDialogFragment;
import nl.fendezo.parkinsonss.fragments.dialogs.UnlockExerciseDialogFragment;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnFavoritesDialogCloseListener;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnUnlockDialogListener;
import nl.fendezo.parkinsonss.utils.VideoUtils;
import nl.fendezo.parkinsonss.utils.sharedpreferences.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubExercisesContentFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener, OnFavoritesDialogCloseListener,
        View.OnTouchListener, OnUnlockDialogListener, OnBillingSuccessfulListener {
    private static final String SUB_EXERCISES_CONTENT_FRAGMENT = "SubExercisesContentFragment";
    public static final String POSITION = "position";

    /**
     * Static, so a listener set through any instance serves every instance. While it is null the
     * buy button does nothing.
     */
    private static OnInAppPurchaseListener inAppPurchaseCallback;

    private String mHeaderText;
    /**
     * Filled from the arguments. Its order fixes both the list rows and the indices used in
     * onItemClick and is passed whole to the favorites dialog.
     */
    private ArrayList<SubCategory> list;
    private SubVideoAdapter adapter;
    private int position;

    private Button mBackButton;
    private Button mEditFavorites;

    private TextView mHeader;

    private ViewGroup screen;

    private ListView mVideoList;

    private static final String TAG = SubExercisesContentFragment.class
            .getSimpleName();
    private Gson mGson = new Gson();

    private SharedPreferencesUtils sp;

    private UnlockExerciseDialogFragment unlockDialog;

    private NavigationActivity navAct;

    public static SubExercisesContentFragment getInstance() {
        return new SubExercisesContentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mHeaderText = getArguments().getString(
                    ExercisesContentFragment.EXERCISES_SUB_CATEGORY_TITLE);
            list = getArguments().getParcelableArrayList(
                    ExercisesContentFragment.EXERCISES_SUB_CATEGORY);
            position = getArguments().getInt(POSITION);
        }
        // Holds the stored unlock state that onItemClick checks and checkResponse sets.
        sp = new SharedPreferencesUtils(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.sub_exercises_fragment_layout, null);
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {
        if (!BaseFragmentActivity.isTablet) {
            screen = (ViewGroup) view.findViewById(R.id.screen);
            screen.setOnTouchListener(this);
        }

        // The back button exists only in the tablet layout, and its text is always the walking
        // string.
        if (BaseFragmentActivity.isTablet) {
            mBackButton = (Button) view.findViewById(R.id.back_btn);
            mBackButton.setText(getActivity().getResources().getString(
                    R.string.walking));
        }

        mHeader = (TextView) view.findViewById(R.id.header_text);
        mHeader.setText(mHeaderText);

        mVideoList = (ListView) view.findViewById(R.id.video_list);

        // Copied element by element because an ArrayList<SubCategory> is not a List<AbstractVideo>
        // in Java generics, and the adapter takes the base type.
        List<AbstractVideo> videos = new ArrayList<>();
        for (SubCategory subCategory : list) {
            videos.add(subCategory);
        }
        adapter = new SubVideoAdapter(getActivity(), R.layout.base_list_item, videos);

        mVideoList.setAdapter(adapter);
        mVideoList.setOnItemClickListener(this);

        mEditFavorites = (Button) view.findViewById(R.id.edit_favorite);
        mEditFavorites.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The row position indexes list directly, since the adapter was built from the same list
        // in the same order.
        SubCategory video = list.get(position);
        Log.d(TAG, "position: " + position);
        // A video plays when everything is unlocked or the video is free. For example, with the
        // locked state stored and a non-free video, the unlock dialog opens instead.
        if (!sp.getUnlockedState() && !VideoUtils.isFreeVideo(video)) {
            showUnlockDialog();
        } else {
            Intent intent = new Intent(getActivity(), MovieActivity.class);
            intent.putExtra(VIDEO, video);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public String getFragmentTag() {
        return SUB_EXERCISES_CONTENT_FRAGMENT;
    }
    
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.edit_favorite:
            FavoritesDialogFragment favoritesDialogFragment = FavoritesDialogFragment
                    .getInstance();
            Bundle bundle = new Bundle();
            // The exercises type is passed with the full video list of this subcategory.
            bundle.putInt(FavoritesDialogFragment.DIALOG_TYPE, FavoritesDialogFragment.FROM_EXERCISES_TYPE);
            bundle.putParcelableArrayList(FavoritesDialogFragment.VIDEOS, list);
            favoritesDialogFragment.setArguments(bundle);
            favoritesDialogFragment.setOnCloseListener(this);
            favoritesDialogFragment.show(getActivity()
                    .getSupportFragmentManager(), FavoritesDialogFragment.FAVORITES_DIALOG_FRAGMENT);
            break;
        default:
            break;
        }
    }

    @Override
    public void onFavoritesDialogClose(List<Integer> ids) {

    }

    @Override
    public void onFragmentChanged() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
    
    public void showUnlockDialog() {
        // Registers with the activity instance so a finished billing flow can dismiss the dialog
        // through onBillingSuccessful.
        navAct = NavigationActivity.getInstance();
        navAct.setBillingSuccessfulListener(this);
        
        // Kept in a field so that checkResponse and onBillingSuccessful can dismiss it. Setting
        // the listener routes the dialog's submit and buy buttons back into this fragment.
        unlockDialog = UnlockExerciseDialogFragment.getInstance();
        unlockDialog.setUnlockDialogListener(this);

        unlockDialog.show(getFragmentManager(), "UnlockDialog");
    }

    @Override
    public void onSubmitButtonPressed(String voucherCode) {
        useVoucherRequest(voucherCode);

    }

    public void useVoucherRequest(String voucher) {
        String tag_json_obj = "json_obj_req";

        // API url
        String url = "https://voucher-api.example/api/APItemplate/jsonrpc.php";

        // method name
        String mMethod = "useVoucher";

        // Produces a body of the form
        // {"id":1,"jsonrpc":"2.0","method":"useVoucher","params":{"voucher":...}}.
        JsonObject body = new JsonObject();
        body.addProperty("id", 1);
        body.addProperty("jsonrpc", "2.0");
        body.addProperty("method", mMethod);
        body.add("params", getMethodParams(voucher));
        Log.d(TAG, "Method: " + mMethod);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, body.toString(),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        // The value 4 stays in place when "result" is missing or not an integer,
                        // so checkResponse shows the resultcode_4 toast.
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
                        // Network or HTTP failures bypass checkResponse and only show the generic
                        // error toast; the dialog stays open.
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        Toast.makeText(AppController.getInstance(),
                                R.string.something_wrong,
                                Toast.LENGTH_SHORT).show();
                    }
                });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest,
                tag_json_obj);

    }

    protected JsonObject getMethodParams(String voucher) {
        JsonObject data = new JsonObject();
        data.add("voucher", mGson.toJsonTree(voucher));
        return data;
    }

    public void checkResponse(int result) {

        // Only result 3 changes any state. Codes 1, 2 and 4 just show their toast, and values
        // outside 1 to 4 do nothing.
        switch (result) {
        case 1:
            Toast.makeText(AppController.getInstance(), R.string.resultcode_1,
                    Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(AppController.getInstance(), R.string.resultcode_2,
                    Toast.LENGTH_SHORT).show();
            break;
        case 3:
            Toast.makeText(AppController.getInstance(), R.string.resultcode_3,
                    Toast.LENGTH_SHORT).show();
            sp.setAllExercisesUnlocked();
            unlockDialog.dismiss();
            break;
        case 4:
            Toast.makeText(AppController.getInstance(), R.string.resultcode_4,
                    Toast.LENGTH_SHORT).show();
            break;
        }
    }

    public void setInAppPurchaseListener(OnInAppPurchaseListener inAppPurchaseCallback) {
        SubExercisesContentFragment.inAppPurchaseCallback = inAppPurchaseCallback;
    }

    @Override
    public void onBuyButtonPressed() {
        // Buy presses are dropped while no listener has been set.
        if(inAppPurchaseCallback != null){
            inAppPurchaseCallback.onInAppPurchaseRequest();
        }
    }

    @Override
    public void onBillingSuccessful() {
        // Billing can finish after the activity has saved its state, when a plain dismiss would
        // throw; this call dismisses anyway.
        unlockDialog.dismissAllowingStateLoss();
    }
}
