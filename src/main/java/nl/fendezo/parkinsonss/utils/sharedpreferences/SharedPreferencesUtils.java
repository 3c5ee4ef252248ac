/*
 * Reads and writes two values in the app's private "parkinson" preferences file: the last selected
 * integer and a flag marking that all exercises are unlocked. Writes use commit, so they finish
 * synchronously before the method returns.
 */
package nl.fendezo.parkinsonss.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    public static final String SHARED_PREFERENCES = "parkinson";
    public static final String LAST_SELECTED_VALUE = "last_selected_value";
    public static final String ALL_EXERCISES_UNLOCKED = "all_exercises_unlocked";

    /**
     * The field is static, so all instances share it, and each new instance fetches it again from
     * its own context.
     */
    private static SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public SharedPreferencesUtils(Context context) {
        initSharedPreferences(context);
    }

    private void initSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public void saveValue(int value) {
        editor = sharedPreferences.edit();
        editor.putInt(LAST_SELECTED_VALUE, value);
        editor.commit();
    }

    public boolean getUnlockedState() {
        return sharedPreferences.getBoolean(ALL_EXERCISES_UNLOCKED, false);
    }

    public void setAllExercisesUnlocked() {
        editor = sharedPreferences.edit();
        editor.putBoolean(ALL_EXERCISES_UNLOCKED, true);
        editor.commit();
    }

    /**
     * Tells a stored 0 apart from no stored value, because getSavedValue returns 0 in both cases.
     */
    public boolean isValueSaved() {
        return sharedPreferences.contains(LAST_SELECTED_VALUE);
    }

    public int getSavedValue() {
        return sharedPreferences.getInt(LAST_SELECTED_VALUE, 0);
    }
}
