package com.vallavel.bkcell.util;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DimensKit {

    /**
     * dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
