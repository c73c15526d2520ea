/*
 * Recursively empties the app's cache folders, removing each directory's contents depth-first
 * before deleting the directory itself.
 */
package com.pelmeren.bswBase.util;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    /**
     * Deletes everything inside the internal and, if there is one, the external cache folder. The
     * folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        // listFiles returns null for a non-directory or an unreadable folder, which ends the walk
        // there.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children go first because File.delete cannot remove a non-empty directory.
                deleteContents(child);
            }
            child.delete();
        }
    }
}
