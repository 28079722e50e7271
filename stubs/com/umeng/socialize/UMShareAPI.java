// Stand-in for Umeng share's UMShareAPI: one instance; no platform app ever returns a result to it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * Shares are answered in ShareAction itself, so there is nothing to finish here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
