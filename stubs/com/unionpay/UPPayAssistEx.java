// Stand-in for UnionPay's payment plugin: no payment is made; the request is kept and the plugin's screen answers "cancel".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** The last payment asked for. */
    public static String payInfo;
    public static String mode;

    /**
     * Opens the payment screen for a result, as the plugin does; it answers the caller's
     * onActivityResult with the extra pay_result "cancel", so the order stays unpaid.
     */
    public static void startPay(Context context, String spId, String sysProvider, String payInfo, String mode) {
        UPPayAssistEx.payInfo = payInfo;
        UPPayAssistEx.mode = mode;
        ((Activity) context).startActivityForResult(new Intent(context, PayActivity.class), 10);
    }
}
