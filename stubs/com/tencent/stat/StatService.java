// Stand-in for Tencent MTA's StatService: no stats server is reachable, so nothing is counted or sent.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static void setContext(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
