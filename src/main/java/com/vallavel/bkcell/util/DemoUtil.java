package com.vallavel.bkcell.util;

import android.content.Context;
import android.widget.ProgressBar;

import java.io.File;

/**
 * 下载辅助
 */
public class DemoUtil {

    /**
     * Shows offset / total as a share of the bar's maximum.
     */
    public static void calcProgressToView(ProgressBar progressBar, long offset, long total) {
        final float percent = (float) offset / total;
        progressBar.setProgress((int) (percent * progressBar.getMax()));
    }

    /**
     * The app's external cache folder, or its internal cache folder when there is no external
     * storage.
     */
    public static File getParentFile(Context context) {
        final File externalSaveDir = context.getExternalCacheDir();
        if (externalSaveDir == null) {
            return context.getCacheDir();
        }
        return externalSaveDir;
    }
}
