package com.vallavel.bkcell.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Double-press-to-exit: doExitInOneSecond arms the exit for one second, and isExit tells whether
 * it is still armed.
 */
public class ExitHelper {

    private boolean isExit = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean isExit() {
        return isExit;
    }

    public void doExitInOneSecond() {
        isExit = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isExit = false;
            }
        }, 1000);
    }
}
