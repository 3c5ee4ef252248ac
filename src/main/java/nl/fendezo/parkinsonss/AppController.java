package nl.fendezo.parkinsonss;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: its instance gives the settings and video helpers their resources, and it
 * holds Volley's request queue for the voucher requests.
 */
public class AppController extends Application {

	private static AppController mInstance;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	/**
	 * Tags the request so that it can be cancelled by tag, and queues it.
	 */
	public <T> void addToRequestQueue(Request<T> request, String tag) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		request.setTag(tag);
		mRequestQueue.add(request);
	}
}
