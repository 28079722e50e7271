package com.vallavel.bkcell.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.ui.LoginActivity;

/**
 * 登录拦截器
 *
 * Opens a screen only for a logged-in user. A user counts as logged in while a positive user id
 * is stored under "userid"; login stores it and logout removes it.
 */
public class LoginInterceptor {

    public static final String INVOKER = "INTERCEPTOR_INVOKER";

    /**
     * Logged in: opens activityClassName (a full class name) with extras. Otherwise opens the
     * login screen, which opens the same screen after a successful login.
     */
    public static void interceptor(Context ctx, String activityClassName, Bundle extras) {
        LoginCarrier carrier = new LoginCarrier(activityClassName, extras);
        if ((Integer) SPUtils.get(ctx, Config.PREFERENCE_USERID, 0) > 0) {
            carrier.invoke(ctx);
        } else {
            Intent intent = new Intent(ctx, LoginActivity.class);
            intent.putExtra(INVOKER, carrier);
            ctx.startActivity(intent);
        }
    }
}
