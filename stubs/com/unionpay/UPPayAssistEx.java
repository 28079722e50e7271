// Stand-in for UnionPay's payment plugin: no payment is made; the request is kept and no result comes back.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    /** The last payment asked for. */
    public static String payInfo;
    public static String mode;

    /**
     * Nothing is paid, so the caller's onActivityResult is never called and the order stays
     * unpaid.
     */
    public static void startPay(Context context, String spId, String sysProvider, String payInfo, String mode) {
        UPPayAssistEx.payInfo = payInfo;
        UPPayAssistEx.mode = mode;
    }
}
