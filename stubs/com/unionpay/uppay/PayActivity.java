// Stand-in for the UnionPay plugin's payment screen (com.unionpay.uppay.PayActivity): no payment is made; it closes at once with pay_result "cancel", as the plugin does when the user leaves unpaid.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
