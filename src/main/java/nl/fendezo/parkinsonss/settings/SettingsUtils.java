/*
 * Loads the app settings from a JSON asset named by a string resource and parses them with Gson
 * into a Settings object. The result exists only after initSettings is called. Read errors are
 * only logged, so callers must handle a null return.
 */
package nl.fendezo.parkinsonss.settings;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

import nl.fendezo.parkinsonss.AppController;
import nl.fendezo.parkinsonss.entities.Settings;
import nl.fendezo.parkinsonss.fr.R;

import org.apache.commons.io.IOUtils;

/**
 * Application settings
 */
public class SettingsUtils {

    private static final String TAG = "Settings";
    //Settings path
    private static final String SETTINGS_PATH =  AppController.getInstance().getResources().
                                                    getString(R.string.settings_json);

    private AssetManager assets;
    private Context context;
    private Gson gson;
    private Settings settings;

    public SettingsUtils(Context context) {
        this.context = context;
    }

    /**
     * Initiate application settings
     * @return the parsed settings, or null if they could not be read
     */
    public Settings initSettings() {
        assets = context.getResources().getAssets();
        parseSettings();
        return this.settings;
    }

    /**
     * Parse setings using Gson libs
     */
    private void parseSettings() {
        gson = new Gson();
        // Try-with-resources closes the asset stream whether parsing succeeds or fails.
        try (InputStream stream = assets.open(SETTINGS_PATH)) {
            String json = IOUtils.toString(stream);

            settings = gson.fromJson(json, Settings.class);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
