/*
 * Stand-in for Google's APK expansion zip library (its APKExpansionSupport class), which is not
 * served here. Opens the app's expansion zip files from its obb folder.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class APKExpansionSupport {

    /**
     * Opens the main expansion file and, if it is there, the patch file of the given versions.
     * Throws FileNotFoundException when the main file is missing.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        File obbDir = ctx.getObbDir();
        File main = new File(obbDir, Helpers.getExpansionAPKFileName(ctx, true, mainVersion));
        if (!main.isFile()) {
            throw new FileNotFoundException(main.getPath());
        }
        File patch = new File(obbDir, Helpers.getExpansionAPKFileName(ctx, false, patchVersion));
        return new ZipResourceFile(main, patch.isFile() ? patch : null);
    }
}
