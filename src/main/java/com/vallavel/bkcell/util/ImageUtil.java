package com.vallavel.bkcell.util;

import android.content.Context;
import android.net.Uri;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * The absolute file path of a picked image, found the same way as any picked file.
     */
    public static String getImageAbsolutePath(Context context, Uri imageUri) {
        return FileUtils.getPath(context, imageUri);
    }
}
