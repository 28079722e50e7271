// Stand-in for Umeng share's ShareAction: no platform app is reached; each share is kept in ShareAction.shared.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {

    /**
     * Every share made, oldest first.
     */
    public static final List<ShareAction> shared = new ArrayList<>();

    private SHARE_MEDIA platform;
    private List<SHARE_MEDIA> displayList = new ArrayList<>();
    private Object media;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = Arrays.asList(platforms);
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shares to the platform set with setPlatform.
     */
    public void share() {
        shared.add(this);
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }

    /**
     * There is no panel to pick from: the share goes to the first platform of the display list.
     */
    public void open() {
        if (platform == null && !displayList.isEmpty()) {
            platform = displayList.get(0);
        }
        share();
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /**
     * The UMWeb, UMVideo or UMImage given to withMedia.
     */
    public Object getMedia() {
        return media;
    }

    public String getText() {
        return text;
    }
}
