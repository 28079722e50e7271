// Stand-in for FlycoTabLayout's UnreadMsgUtils (com.flyco.tablayout), written from the app's callers.
package com.flyco.tablayout.utils;

import android.view.ViewGroup;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {

    /**
     * Makes the mark a square of size pixels, which the oval background turns into a dot.
     */
    public static void setSize(MsgView rtv, int size) {
        if (rtv == null) {
            return;
        }
        ViewGroup.LayoutParams lp = rtv.getLayoutParams();
        lp.width = size;
        lp.height = size;
        rtv.setLayoutParams(lp);
    }
}
