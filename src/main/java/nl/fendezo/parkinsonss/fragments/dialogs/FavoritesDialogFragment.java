/*
 * Shows a list of videos in a themed dialog and lets the user toggle each one as a favourite in
 * the database. The videos come either from the stored favourites or from categories or
 * subcategories passed in the arguments. Tapping a locked video while the app is not unlocked
 * opens an unlock dialog instead. There a voucher is checked by a JSON-RPC call, or a purchase is
 * forwarded to a registered callback. The close and purchase listeners are static, so every
 * instance shares them. On Done, the positions whose state changed go to the close listener.
 */
package nl.fendezo.parkinsonss.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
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

import java.util.ArrayList;
import java.util.List;

import nl.fendezo.parkinsonss.AppController;
import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.adapters.FavoriteAdapter;
import nl.fendezo.parkinsonss.db.DataBaseHelper;
import nl.fendezo.parkinsonss.entities.AbstractVideo;
import nl.fendezo.parkinsonss.entities.Category;
import nl.fendezo.parkinsonss.entities.SubCategory;
import nl.fendezo.parkinsonss.fr.R;
import nl.fendezo.parkinsonss.fragments.callback.OnBillingSuccessfulListener;
import nl.fendezo.parkinsonss.fragments.callback.OnInAppPurchaseListener;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnFavoritesDialogCloseListener;
import nl.fendezo.parkinsonss.fragments.dialogs.callback.OnUnlockDialogListener;
import nl.fendezo.parkinsonss.utils.VideoUtils;
import nl.fendezo.parkinsonss.utils.sharedpreferences.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesDialogFragment extends DialogFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnUnlockDialogListener,
		OnBillingSuccessfulListener {

	public static final String FAVORITES_DIALOG_FRAGMENT = "favorites_dialog_fragmnet";

	/**
	 * Values for the DIALOG_TYPE argument: 1 loads favourites from the database, 2 uses the videos
	 * passed under VIDEOS.
	 */
	public static final int FROM_FAVORITES_TYPE = 1;
	public static final int FROM_EXERCISES_TYPE = 2;

	public static final String DIALOG_TYPE = "dialog_type";

	private Button mDone;
	private ListView mVideosList;
	private Gson mGson = new Gson();

	private FavoriteAdapter adapter;
	private DataBaseHelper helper;
	/**
	 * Static, so the last listener set applies to all instances, including ones the system
	 * recreates.
	 */
	private static OnFavoritesDialogCloseListener onFavoritesDialogCloseListener;

	private List<AbstractVideo> videos;
	/**
	 * Positions toggled since the dialog opened. A position clicked twice is removed again, so
	 * only positions changed an odd number of times remain.
	 */
	private List<Integer> indexForRemoving;
	/**
	 * Raw parcelables for the exercises mode, kept so onSaveInstanceState can store them.
	 */
	private List<Parcelable> list;

	private UnlockExerciseDialogFragment unlockDialog;

	private SharedPreferencesUtils sp;

	private int dialogType;

	public static final String VIDEOS = "videos";

	private static OnInAppPurchaseListener inAppPurchaseCallback;

	private NavigationActivity navAct;

	private static final String TAG = "FavoritesDialogFragment";

	public static FavoritesDialogFragment getInstance() {
		return new FavoritesDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setCancelable(true);

		sp = new SharedPreferencesUtils(getActivity());

		if (getArguments() != null) {
			helper = DataBaseHelper.getInstance(getActivity());

			dialogType = getArguments().getInt(DIALOG_TYPE);

			switch (dialogType) {
			case FROM_FAVORITES_TYPE:
				videos = helper.getFavoriteVideos();
				break;

			case FROM_EXERCISES_TYPE:
				videos = new ArrayList<AbstractVideo>();

				// After recreation the list comes from the saved state, otherwise from the
				// arguments.
				if (savedInstanceState != null) {
					list = savedInstanceState
							.getParcelableArrayList(VIDEOS);
				} else {
					list = getArguments().getParcelableArrayList(
							VIDEOS);
				}
				// The type of the first item decides how the list is copied, so this mode needs at
				// least one item. In both branches the items themselves are read from the
				// arguments.
				if (list.get(0) instanceof Category) {
					List<Category> extras = getArguments()
							.getParcelableArrayList(VIDEOS);
					for (Category category : extras) {
						videos.add(category);
					}
				} else if (list.get(0) instanceof SubCategory) {
					List<SubCategory> extras = getArguments()
							.getParcelableArrayList(VIDEOS);
					for (SubCategory subCategory : extras) {
						videos.add(subCategory);
					}
				}
				break;
			}
		}
		this.adapter = new FavoriteAdapter(getActivity(), videos);

		indexForRemoving = new ArrayList<Integer>();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.dialog_theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.favorites_dialog_fragment_layout, null);

		initComponents(view);

		return view;
	}

	private void initComponents(View view) {
		mDone = (Button) view.findViewById(R.id.done_btn);
		mDone.setOnClickListener(this);

		mVideosList = (ListView) view.findViewById(R.id.reminders);
		mVideosList.setAdapter(adapter);
		mVideosList.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done_btn:
			// The dialog is dismissed before the listener is told. The listener receives the
			// accumulated positions, not the videos.
			dismiss();
			if (onFavoritesDialogCloseListener != null) {
				onFavoritesDialogCloseListener
						.onFavoritesDialogClose(indexForRemoving);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		AbstractVideo item = adapter.getItem(position);

		// Only free videos can be toggled until the unlocked flag in shared preferences is set.
		if (!sp.getUnlockedState() && !VideoUtils.isFreeVideo(item)) {
			showUnlockDialog();
		} else {

			adapter.getItem(position).setChecked(
					!adapter.getItem(position).isChecked());

			// Favourites are looked up by name here: an existing entry is deleted and a missing
			// one is added, so each tap flips the stored state along with the checkbox.
			if (helper.checkIfExist(adapter.getItem(position).getName()) != null) {
				helper.deleteFavorite(adapter.getItem(position).getName());
			} else {
				helper.addNewVideo(adapter.getItem(position));
			}

			adapter.notifyDataSetChanged();

			if (!indexForRemoving.contains(position)) {
				indexForRemoving.add(position);
			} else {
				// The Integer cast selects remove(Object); without it, remove(int) would drop the
				// entry at that index. Example: tapping 5, then 2, then 5 leaves [2].
				indexForRemoving.remove((Integer) position);
			}
		}
	}

	public void setOnCloseListener(
			OnFavoritesDialogCloseListener onFavoritesDialogCloseListener) {
		FavoritesDialogFragment.onFavoritesDialogCloseListener = onFavoritesDialogCloseListener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the exercises-mode list is saved; in favourites mode it is null and onCreate
		// reloads the videos from the database.
		outState.putParcelableArrayList(VIDEOS, (ArrayList<? extends Parcelable>) list);
	}

	public void showUnlockDialog() {
		// Registers with the navigation activity for billing success first, so a purchase
		// completed from the unlock dialog can close it through onBillingSuccessful.
		navAct = NavigationActivity.getInstance();
		navAct.setBillingSuccessfulListener(this);

		unlockDialog = UnlockExerciseDialogFragment.getInstance();
		unlockDialog.setUnlockDialogListener(this);
		unlockDialog.show(getFragmentManager(), "UnlockDialog");
	}

	@Override
	public void onSubmitButtonPressed(String voucherCode) {
		useVoucherRequest(voucherCode);
	}

	/**
	 * Posts a JSON-RPC 2.0 body {id:1, jsonrpc:"2.0", method:"useVoucher", params:{voucher:...}}
	 * through the app's shared Volley queue, then maps the integer result to a message with
	 * checkResponse.
	 */
	public void useVoucherRequest(String voucher) {

		// Tag used to cancel the request
		String tag_json_obj = "json_obj_req";
		String url = "https://api.example/api/Parkinsons/APItemplate/APItemplate/jsonrpc.php";
		String mMethod = "useVoucher";

		JsonObject body = new JsonObject();

		body.addProperty("id", 1);
		body.addProperty("jsonrpc", "2.0");
		body.addProperty("method", mMethod);
		body.add("params", getMethodParams(voucher));

		Log.d(TAG, "Method: " + mMethod);

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url,
				body.toString(), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, response.toString());
						// Default kept when the response has no integer result field, so a
						// malformed reply shows the code 4 message.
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
						// Network or server errors only show a toast; the unlock dialog stays
						// open.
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
		final JsonObject data = new JsonObject();

		// Serialising through Gson turns a null voucher into a JSON null instead of failing.
		data.add("voucher", mGson.toJsonTree(voucher));

		return data;
	}

	/**
	 * Codes 1, 2 and 4 only show their message; 3 also unlocks all exercises and closes the unlock
	 * dialog; any other value does nothing. Toasts use the application context, so they still work
	 * after the fragment detaches.
	 */
	public void checkResponse(int result) {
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
			// Needs showUnlockDialog to have run in this instance, since unlockDialog is set only
			// there.
			unlockDialog.dismiss();
			break;
		case 4:
			Toast.makeText(AppController.getInstance(), R.string.resultcode_4,
					Toast.LENGTH_SHORT).show();
			break;
		}

	}

	public void setInAppPurchaseListener(OnInAppPurchaseListener listener) {
		FavoritesDialogFragment.inAppPurchaseCallback = listener;
	}

	@Override
	public void onBuyButtonPressed() {
		// Without a registered purchase listener, the buy button does nothing.
		if (inAppPurchaseCallback != null) {
			inAppPurchaseCallback.onInAppPurchaseRequest();
		}
	}

	@Override
	public void onBillingSuccessful() {
		// Allowing state loss lets the dialog close even when billing finishes after the activity
		// has saved its state.
		unlockDialog.dismissAllowingStateLoss();
	}
}
