/*
 * Stand-in for Google's APK expansion zip library (its ZipResourceFile class), which is not
 * served here. Gives a file descriptor over an uncompressed (STORED) entry inside the zip files.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;

public class ZipResourceFile {

    private static final String TAG = "ZipResourceFile";

    // Searched in this order: the patch file (may be null) first, then the main file.
    private final File[] zipFiles;

    ZipResourceFile(File mainFile, File patchFile) {
        zipFiles = new File[] { patchFile, mainFile };
    }

    /**
     * Returns a descriptor over the entry's bytes inside its zip file, or null if the entry is
     * absent or compressed (a media player can only read STORED entries in place).
     */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        for (File file : zipFiles) {
            if (file == null) {
                continue;
            }
            try (ZipFile zip = ZipFile.builder().setFile(file).get()) {
                ZipArchiveEntry entry = zip.getEntry(assetPath);
                if (entry == null) {
                    continue;
                }
                if (entry.getMethod() != ZipArchiveEntry.STORED) {
                    Log.w(TAG, assetPath + " is compressed in " + file.getName());
                    return null;
                }
                long offset = entry.getDataOffset();
                long length = entry.getCompressedSize();
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                return new AssetFileDescriptor(fd, offset, length);
            } catch (IOException e) {
                Log.e(TAG, "cannot read " + file.getName(), e);
                return null;
            }
        }
        return null;
    }
}
