/*
 * A countdown timer for an SMS code button. Every tick keeps the button unclickable in its
 * selected style and shows the seconds left. On finish it restores the normal style and the retry
 * text, and makes the button clickable again.
 */
package com.vallavel.bkcell.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.vallavel.bkcell.R;

public class TimeCount extends CountDownTimer {
    Button btnSmsCode;
    Context context;

    public TimeCount(long millisInFuture, long countDownInterval, Button btnSmsCode,
            Context context) {
        super(millisInFuture, countDownInterval);  //总时长,计时的时间间隔
        this.btnSmsCode = btnSmsCode;
        this.context = context;
    }

    @Override
    public void onFinish() {
        btnSmsCode.setText(context.getString(R.string.verification_again));
        btnSmsCode.setBackgroundResource(R.drawable.button_normal_sms);
        btnSmsCode.setTextColor(context.getResources().getColor(R.color.login_btn_bg));
        btnSmsCode.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Reapplied on every tick, so the button stays disabled and styled as selected for the
        // whole countdown.
        btnSmsCode.setClickable(false);
        btnSmsCode.setBackgroundResource(R.drawable.button_selected_sms);
        btnSmsCode.setTextColor(context.getResources().getColor(R.color.login_btn_sms_font));
        // Integer division truncates, so 59999 ms left shows 59 seconds.
        btnSmsCode.setText(millisUntilFinished / 1000 + "秒后重试");  //设置倒计时时间
    }
}
