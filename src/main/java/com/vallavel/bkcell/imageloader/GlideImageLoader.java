/*
 * Bridges the image picker's ImageLoader interface to Glide, so each picker image is loaded from a
 * local file path with one shared set of request options.
 */
package com.vallavel.bkcell.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallavel.bkcell.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {
    /**
     * Shared by every call: the same default image shows while a load runs and when it fails, and
     * ALL keeps both source and transformed data in Glide's disk cache.
     */
    public static RequestOptions options = new RequestOptions()
            .error(R.mipmap.default_image)
            .placeholder(R.mipmap.default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL);



    @Override
    public void displayImage(Activity activity,String path, ImageView imageView ,int width, int height) {
        Glide.with(activity).load(Uri.fromFile(new File(path))).apply(options).into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }

}
