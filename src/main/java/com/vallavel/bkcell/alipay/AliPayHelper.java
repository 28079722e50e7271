/*
 * Runs an Alipay payment off the main thread and reports the outcome on the main thread. pay
 * rejects empty order info with a toast. Otherwise it starts a thread that calls PayTask.pay,
 * wraps the raw result in PayResult, and posts it to the main-looper handler. The handler maps the
 * result status to exactly one callback method.
 */
package com.vallavel.bkcell.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

public class AliPayHelper {

    /**
     * Bound to the main looper, so every callback runs on the UI thread even though the payment
     * runs on a worker thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public interface PayResultCallback {
        void onSuccess(PayResult result);

        void onConfirming(PayResult result);

        void onCancel(PayResult result);

        void onFail(PayResult result);
    }

    /**
     * context is cast to Activity on the worker thread, so a non-Activity context fails there. A
     * null callback still runs the payment but drops its result.
     */
    public static void pay(final Context context, final String orderInfo, final PayResultCallback callback) {

        if (TextUtils.isEmpty(orderInfo)) {
            Toast.makeText(context, "订单信息为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();

                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                final PayResult payResult = new PayResult(result);
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // "9000" calls onSuccess, "8000" calls onConfirming and "6001" calls
                            // onCancel. Any other status, for example "4000", calls onFail.
                            if (payResult.getResultStatus().equals("9000")) {
                                callback.onSuccess(payResult);
                            } else if (payResult.getResultStatus().equals("8000")) {
                                callback.onConfirming(payResult);
                            } else if (payResult.getResultStatus().equals("6001")) {
                                callback.onCancel(payResult);
                            } else {
                                callback.onFail(payResult);
                            }
                        }
                    });
                }
            }
        }.start();
    }
}
