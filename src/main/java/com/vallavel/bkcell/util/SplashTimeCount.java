/*
 * A countdown timer that writes the remaining whole seconds onto a white splash skip label on
 * every tick; finishing changes nothing here.
 */
package com.vallavel.bkcell.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.vallavel.bkcell.R;

public class SplashTimeCount extends CountDownTimer {
    TextView tvSkip;
    Context context;

    public SplashTimeCount(long millisInFuture, long countDownInterval, TextView tvSkip,
            Context context) {
        super(millisInFuture, countDownInterval);  //总时长,计时的时间间隔
        this.tvSkip = tvSkip;
        this.context = context;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onTick(long millisUntilFinished) {
        tvSkip.setTextColor(context.getResources().getColor(R.color.white));
        // Integer division truncates, so 2999 ms left shows as 2.
        tvSkip.setText("跳过 " + millisUntilFinished / 1000);  //设置倒计时时间
    }
}
