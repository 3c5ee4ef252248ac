/*
 * Checks that the main expansion file for the build's version code is present, with the size set
 * in the build config.
 */
package nl.fendezo.parkinsonss.utils;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import nl.fendezo.parkinsonss.fr.BuildConfig;

public class ExpansionFilesUtils {

    private static final long FILE_SIZE = BuildConfig.EXPANSION_SIZE;

    /**
     * Checks whether the main expansion file exists with the expected size.
     */
    public static boolean doesExists(Context context) {
        String expansionFileName = Helpers.getExpansionAPKFileName(context, true, BuildConfig.EXPANSION_VERSION_CODE);
        // The final false keeps a file of the wrong size instead of deleting it.
        return Helpers.doesFileExist(context, expansionFileName, FILE_SIZE, false);
    }
}
