package com.vallavel.bkcell;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallavel.bkcell.ui.LoginForWebActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: reads what a screen shows, the texts of its visible views in order, taps a list row,
 * and logs in.
 */
public final class Screens {

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** A finger tap on the list row that shows this title (scrolled to once if it is not on screen). */
    public static void tapRow(RecyclerView list, String title) {
        for (int pass = 0; pass < 2; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            // rows changed since the last frame get their positions back (a tap on a stale row is ignored)
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (texts(row).contains(title)) {
                    float x = row.getLeft() + row.getWidth() / 2f;
                    float y = row.getTop() + row.getHeight() / 2f;
                    long now = SystemClock.uptimeMillis();
                    // the previous tap's gesture ends first: the looper's frames move the clock, and a tap
                    // on a nearby row within the double-tap time would be read as a double tap and dropped
                    list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
                    list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                    list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
            }
            list.scrollBy(0, list.getHeight());
        }
        throw new AssertionError("no row " + title + " in " + texts(list));
    }

    /** The list's row on screen that shows this text. */
    public static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Logged in as this client, as the login screens leave it. */
    public static void logInAs(int clientId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("BKCELL", Context.MODE_PRIVATE).edit()
                .putInt("userid", clientId).putString("user", Waits.record("clients", "Id", clientId).toJSONString()).commit();
    }

    /** Logs in through a new login screen with the SMS code the server sent. */
    public static void logIn(String phone) {
        logIn(Robolectric.buildActivity(LoginForWebActivity.class).setup().get(), phone);
    }

    /** Logs in on a login screen (LoginActivity or LoginForWebActivity) with the SMS code the server sent. */
    public static void logIn(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.edt_login_num)).setText(phone);
        screen.findViewById(R.id.btn_captcha).performClick();
        Waits.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.edt_login_captcha)).setText(Waits.server().lastCode(phone));
        screen.findViewById(R.id.btn_login).performClick();
        Waits.until(screen::isFinishing);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
