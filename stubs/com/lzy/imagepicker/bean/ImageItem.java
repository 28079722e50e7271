// Stand-in for ImagePicker's ImageItem (com.lzy.imagepicker), written from the app's callers.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image file, passed between screens as a Serializable extra.
 */
public class ImageItem implements Serializable {

    public String name;
    public String path;
    public long addTime;
}
