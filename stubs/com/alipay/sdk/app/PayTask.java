// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no payment is made; pay answers at once as a payment left unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers in the SDK's result format with status 6001, the status of a payment the user left
     * unpaid.
     */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
