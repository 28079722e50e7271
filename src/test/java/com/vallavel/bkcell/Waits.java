package com.vallavel.bkcell;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.ui.BaseActivity;
import com.vallavel.bkcell.ui.fragment.BaseFragment;
import com.vallavel.bkcell.util.NoticeKit;

import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;

import standin.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in server on the port the app's strings name, a fresh start for each test,
 * and a wait that runs the main looper until the app's network callbacks have arrived.
 */
public final class Waits {

    public static ApiServer server() {
        return ApiServer.start(18089);
    }

    /**
     * A test's start: the server afresh from its seed (so a rerun finds the phone it registers still
     * free), and the app's statics cleared as in a new process (they outlive one test): nobody logged
     * in, nothing bound to push, no advisor, no pending push message, chat not connected.
     */
    public static ApiServer newProcess() {
        BaseActivity.userId = 0;
        BaseActivity.loginUser = null;
        BaseFragment.userId = 0;
        BaseFragment.loginUser = null;
        Data.regId = null;
        Data.alias = null;
        Data.isBind = false;
        Data.seller = null;
        Data.message = null;
        NoticeKit.mPopupWindow = null;
        RongIM.getInstance().logout();
        server().stop();
        return server();
    }

    /** The stand-in server's record in this table whose key has this value. */
    public static JSONObject record(String table, String key, Object value) {
        for (Object o : server().table(table)) {
            if (String.valueOf(((JSONObject) o).get(key)).equals(String.valueOf(value))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no " + key + " " + value + " in " + table);
    }

    public static void until(Callable<Boolean> condition) {
        // counted in steps, not by the clock, which Robolectric's paused looper holds still
        try {
            for (int step = 0; !condition.call(); step++) {
                if (step > 750) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
