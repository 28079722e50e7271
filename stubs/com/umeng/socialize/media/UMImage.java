// Stand-in for Umeng share's UMImage: an image given as a drawable id, a bitmap or a url.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    /**
     * The image as given: an Integer drawable id, a Bitmap or a String url.
     */
    private final Object source;

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public Object getSource() {
        return source;
    }
}
