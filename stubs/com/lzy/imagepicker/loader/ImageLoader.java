// Stand-in for ImagePicker's ImageLoader (com.lzy.imagepicker), written from the app's callers.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads a picture file (a filesystem path) into an ImageView for the picker's screens.
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
