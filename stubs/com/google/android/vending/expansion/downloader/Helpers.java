/*
 * Stand-in for Google's APK expansion downloader library (its Helpers class), which is not
 * served here. Only the two members the app calls; expansion files live in the app's obb folder.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public class Helpers {

    /**
     * Name of an expansion file: "main.<versionCode>.<packageName>.obb" or "patch.<...>.obb".
     */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /**
     * True only if the file lies in the obb folder with exactly fileSize bytes. On a size mismatch
     * the file is deleted when deleteFileOnMismatch is set.
     */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = new File(c.getObbDir(), fileName);
        if (!file.isFile()) {
            return false;
        }
        if (file.length() == fileSize) {
            return true;
        }
        if (deleteFileOnMismatch) {
            file.delete();
        }
        return false;
    }
}
