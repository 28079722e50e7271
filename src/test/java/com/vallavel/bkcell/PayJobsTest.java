/*
 * Drives the pay screen for order 1051 under Robolectric and checks both what the screen shows and
 * what lands in the server's order and payment tables. setUp takes the ApiServer for the test,
 * clears the pending-payment flag and stores client 51 in the preferences the app reads, so the
 * screen opens logged in. The payment tests open the screen with openPay, pick a method with
 * choose, tap pay, compare the payment count for one pay type before and after, and finish with
 * assertUnpaid. The paid-order test uses order 1001 instead and expects a hand-off to the detail
 * screen.
 */
package com.vallavel.bkcell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.unionpay.uppay.PayActivity;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.ui.OrderDetailActivity;
import com.vallavel.bkcell.ui.SelectedPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an order: the order and its amount, then WeChat, Alipay or UnionPay, none of which can be
 * had here, so each leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PayJobsTest {

    /**
     * The ApiServer handed out by Waits.newProcess for this test; payments, assertUnpaid and
     * loginAs all read its tables.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Waits.newProcess();
        // a new process: no payment pending from an earlier test
        Data.needRefreshPay = false;
        // Must follow the assignment of server, because loginAs reads its clients table; if client
        // 51 were absent nothing would be stored and the screen would open logged out.
        loginAs(51);
    }

    @Test
    public void thePayScreenShowsTheOrderAndWeChatPayAsksForTheWeChatApp() {
        // No method is chosen before the tap below, so it goes to WeChat; the texts show order
        // 1051 is due 29800 with nothing paid.
        SelectedPayActivity pay = openPay(1051);
        // The bare "29800" is the amount field, prefilled with the whole sum due; the method names
        // end in a space as their rows render them.
        assertTrue(Screens.texts(pay.getWindow().getDecorView()).containsAll(Arrays.asList("产品：免疫细胞储存 升级版",
                "订单编号：BK202405011051", "订单金额：￥29,800", "已支付：￥0", "29800", "微信支付 ", "支付宝 ", "银联支付 ")));
        // Taken before the tap so the check further down proves exactly one new record of pay type
        // 2, the type this WeChat path records.
        int before = payments(2).size();

        pay.findViewById(R.id.btn_pay).performClick();
        // The dialog is not there straight after the click, so the test waits for it before
        // reading its message.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notInstalled = ShadowAlertDialog.getLatestAlertDialog();
        // No WeChat app exists in the test device, so the app says so, yet the toast and the count
        // show the payment request was still made, for the full 29800.
        assertEquals("您还没有安装微信，请安装后再使用微信支付", shadowOf(notInstalled).getMessage().toString());
        assertEquals("微信支付订单已生成", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, payments(2).size());
        assertEquals(29800, last(payments(2)).getIntValue("Amount"));
        assertUnpaid();
    }

    @Test
    public void alipayAnswersUnpaidAndTheScreenSaysThePaymentWasCancelled() {
        SelectedPayActivity pay = openPay(1051);
        int before = payments(1).size();
        // Position 1 of the method list is Alipay, which records pay type 1.
        choose(pay, 1);
        ((EditText) pay.findViewById(R.id.edt_paid)).setText("1000");
        // The typed 1000 replaces the prefilled amount, so only part of the sum is asked for.
        pay.findViewById(R.id.btn_pay).performClick();
        // Waits on the text itself, since the latest toast may still be one from earlier in the
        // flow.
        Waits.until(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, payments(1).size());
        assertEquals(1000, last(payments(1)).getIntValue("Amount"));
        assertUnpaid();
    }

    @Test
    public void unionPayAnswersCancelToTheScreensPayResultHandling() {
        SelectedPayActivity pay = openPay(1051);
        int before = payments(3).size();
        choose(pay, 2);
        pay.findViewById(R.id.btn_pay).performClick();
        // A one-element array lets the lambda both test and keep the started request, as a lambda
        // can only capture effectively final locals; each getNextStartedActivityForResult call
        // removes an entry, so the one found must be kept from that call.
        ShadowActivity.IntentForResult[] plugin = new ShadowActivity.IntentForResult[1];
        Waits.until(() -> (plugin[0] = shadowOf(pay).getNextStartedActivityForResult()) != null);
        assertEquals(before + 1, payments(3).size());

        // The UnionPay plugin activity is built from the very intent the pay screen started; it
        // finishes at once, and its result code and intent are handed back to the pay screen with
        // receiveResult, as the framework would.
        PayActivity answer = Robolectric.buildActivity(PayActivity.class, plugin[0].intent).setup().get();
        assertTrue(answer.isFinishing());
        shadowOf(pay).receiveResult(plugin[0].intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        assertEquals("取消支付:)", ShadowToast.getTextOfLatestToast());
        // setUp cleared the flag, so this shows a cancelled UnionPay answer does not ask for the
        // payment list to be refreshed.
        assertFalse(Data.needRefreshPay);
        assertUnpaid();
    }

    @Test
    public void anAmountAboveWhatIsDueIsRefusedBeforeAnyPaymentIsAsked() {
        SelectedPayActivity pay = openPay(1051);
        int before = payments(2).size();
        ((EditText) pay.findViewById(R.id.edt_paid)).setText("30000");
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("仅需支付29800.0元", ShadowToast.getTextOfLatestToast());
        // The condition holds at once; the call gives anything already queued its turn before the
        // count is compared with the one taken before the tap.
        Waits.until(() -> true);
        assertEquals(before, payments(2).size());
    }

    @Test
    public void aPaidOrderOpensItsDetailInsteadOfThePayScreen() {
        // Order 1001 is already paid, so the screen does not stay open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedPayActivity.class).putExtra("uId", 1001);
        SelectedPayActivity pay = Robolectric.buildActivity(SelectedPayActivity.class, intent).setup().get();
        // The hand-off comes after the order has loaded, so the test waits for the screen to
        // finish.
        Waits.until(pay::isFinishing);
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen takes the id under "orderId", while the pay screen took it under
        // "uId".
        assertEquals(1001, detail.getIntExtra("orderId", 0));
    }

    /** The pay screen as the order screen opens it, once it shows the order. */
    private static SelectedPayActivity openPay(int orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedPayActivity.class).putExtra("uId", orderId);
        SelectedPayActivity pay = Robolectric.buildActivity(SelectedPayActivity.class, intent).setup().get();
        // The amount field is only filled once the order has loaded, which makes it the sign that
        // the screen is ready.
        Waits.until(() -> ((EditText) pay.findViewById(R.id.edt_paid)).getText().length() > 0);
        // Running the main looper for 100 ms lets the method list lay out, so choose finds bound
        // rows at its positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return pay;
    }

    /** Taps a pay method: 0 WeChat, 1 Alipay, 2 UnionPay. */
    private static void choose(SelectedPayActivity pay, int method) {
        // findViewHolderForAdapterPosition gives null for a row that is not bound yet, which is
        // why openPay idles first.
        View row = ((RecyclerView) pay.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(method).itemView;
        row.findViewById(R.id.ll_item).performClick();
    }

    /**
     * Checks only the order whose Id is 1051: status 0 and an unpaid amount still equal to the
     * full 29800 show no payment reached it; if that order were missing the loop would assert
     * nothing.
     */
    private void assertUnpaid() {
        for (Object o : server.table("orders")) {
            if (((JSONObject) o).getIntValue("Id") == 1051) {
                assertEquals(0, ((JSONObject) o).getIntValue("OrderStatus"));
                assertEquals(29800, ((JSONObject) o).getIntValue("UnPaidAmount"));
            }
        }
    }

    /** The payments asked for order 1051 by this pay type (1 WeChat, 2 Alipay, 3 UnionPay), none paid. */
    private List<JSONObject> payments(int payType) {
        // Collects the records for order 1051 with the given pay type, in table order, so last
        // gives the newest one.
        List<JSONObject> out = new ArrayList<>();
        for (Object o : server.table("payments")) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("OrderId") == 1051 && p.getIntValue("PayType") == payType) {
                // Every matching record must still be unpaid, so any call of this helper fails the
                // test if one was marked paid.
                assertFalse(p.getBooleanValue("Paid"));
                out.add(p);
            }
        }
        return out;
    }

    private static JSONObject last(List<JSONObject> list) {
        // Called only after a count check has shown at least one record, so the list is never
        // empty here.
        return list.get(list.size() - 1);
    }

    /** Logged in as this client, as the login screens leave it. */
    private void loginAs(int clientId) {
        for (Object o : server.table("clients")) {
            if (((JSONObject) o).getIntValue("Id") == clientId) {
                // Stores the server's client record as JSON under "user" and its id under
                // "userid"; commit writes at once, so the activity built next reads them.
                RuntimeEnvironment.getApplication().getSharedPreferences("BKCELL", Context.MODE_PRIVATE).edit()
                        .putInt("userid", clientId).putString("user", ((JSONObject) o).toJSONString()).commit();
            }
        }
    }
}
