// Stand-in for ImagePicker's ImagePicker (com.lzy.imagepicker), written from the app's callers.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

/**
 * The picker's shared settings and the extras and result codes of its screens. The stand-in's
 * ImageGridActivity always returns one image and has no camera or crop, so multiMode, showCamera,
 * crop and selectLimit are kept but do not change it.
 */
public class ImagePicker {

    /** ArrayList<ImageItem> handed back by ImageGridActivity. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** ArrayList<ImageItem> passed to and handed back by ImagePreviewDelActivity. */
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    /** int: the image ImagePreviewDelActivity shows first. */
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";

    /** Result code of ImageGridActivity when images were picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result code of ImagePreviewDelActivity when it closes. */
    public static final int RESULT_CODE_BACK = 1005;

    private static ImagePicker mInstance;

    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private boolean showCamera = true;
    private boolean crop = true;
    private int selectLimit = 9;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new ImagePicker();
                }
            }
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }
}
