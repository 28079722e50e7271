/*
 * Robolectric tests that drive the order flow across the order, contact, coupon and add-contact
 * screens against the ApiServer from Waits.newProcess. Each test clicks views and waits with
 * Waits.until for network-filled texts. It then checks view texts, the intents the screens start,
 * and the records the server keeps, read with Waits.record. A screen opened by another is built
 * from the intent that shadowOf(...).getNextStartedActivity() returns. Results come back to the
 * order screen through receiveResult, or through pause().resume() so it rereads shared state such
 * as Data.selectedClient, which setUp clears before every test.
 */
package com.vallavel.bkcell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.ui.AddContactActivity;
import com.vallavel.bkcell.ui.ContactActivity;
import com.vallavel.bkcell.ui.CouponActivity;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.NoShareContentActivity;
import com.vallavel.bkcell.ui.OrderActivity;
import com.vallavel.bkcell.ui.OrderDetailActivity;
import com.vallavel.bkcell.ui.SelectedPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Placing an order: the order screen with its contact and coupon screens, adding and completing
 * contacts, and activating coupons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderJobsTest {

    /**
     * Kept so a test can make the server fail one call with answerNext.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Every test starts against a fresh server, so records made by one test never reach the
        // next.
        server = Waits.newProcess();
        // a new process: no storer chosen by an earlier test
        Data.selectedClient = null;
    }

    /**
     * Walks the full order and traces the price: 19,800 for product 101, minus an 800 coupon gives
     * 19,000, minus 300 points gives 18,700, which the server must store as UnPaidAmount.
     */
    @Test
    public void orderWithAChosenStorerCouponPointsAndInvoiceGoesToPayment() {
        Screens.logInAs(51);
        // setup() runs create, start and resume; the product is chosen only by the "pid" extra.
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class, withPid(101)).setup();
        OrderActivity order = screen.get();
        // The coupon count is waited on because it arrives from the network; the title, points and
        // default storer are asserted only after it.
        Waits.until(() -> text(order, R.id.tv_vip_card).equals("1张可用"));
        assertEquals("免疫细胞储存 标准版", text(order, R.id.tv_product_title));
        assertEquals("可用300", text(order, R.id.tv_use_points));
        assertEquals("陈明", text(order, R.id.tv_customer_name));

        // The contact list is started without a request code, so it is built from the plain
        // started intent.
        order.findViewById(R.id.ll_update_profile).performClick();
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        Waits.until(() -> Screens.texts(contacts.getWindow().getDecorView()).contains("陈小红"));
        // Rows must be bound before rowShowing can find the one showing 陈小红.
        settle();
        Screens.rowShowing(contacts.findViewById(R.id.recyclerview), "陈小红").findViewById(R.id.ll_item).performClick();
        assertTrue(contacts.isFinishing());
        // Picking a contact only finishes the list, so the choice shows up on the order screen
        // after it resumes.
        screen.pause().resume();
        assertEquals("陈小红", text(order, R.id.tv_customer_name));

        order.findViewById(R.id.ll_vip_card).performClick();
        // The coupon screen is asked for a result with request code 11110. The same intent also
        // sits in the plain started queue, and it is taken from there so later
        // getNextStartedActivity calls don't see it.
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(11110, asked.requestCode);
        assertEquals(asked.intent, shadowOf(order).getNextStartedActivity());
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, asked.intent).setup().get();
        Waits.until(() -> Screens.texts(coupons.getWindow().getDecorView()).contains("储存立减券 "));
        settle();
        Screens.rowShowing(coupons.findViewById(R.id.recyclerview), "储存立减券 ").findViewById(R.id.btn_used).performClick();
        assertTrue(coupons.isFinishing());
        // The coupon screen's result code and intent are handed back by hand, which lets the order
        // screen apply the 800 deduction.
        shadowOf(order).receiveResult(asked.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("抵扣800元", text(order, R.id.tv_vip_card));
        assertEquals("￥19,000", text(order, R.id.tv_amount_pay));

        // Switching points on spends all 300 available: 19,000 − 300 = 18,700.
        order.findViewById(R.id.switch_cell_point).performClick();
        assertEquals("使用300细胞币 抵扣300元", text(order, R.id.tv_use_points));
        assertEquals("￥18,700", text(order, R.id.tv_amount_pay));
        order.findViewById(R.id.switch_invoice).performClick();
        ((EditText) order.findViewById(R.id.edt_message)).setText("请周末联系");

        // A submit is refused with a toast until the terms are accepted; tapping tv_accept both
        // accepts them and opens the agreement page.
        order.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先同意服务条款", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.tv_accept).performClick();
        Intent terms = shadowOf(order).getNextStartedActivity();
        assertEquals(NoShareContentActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("url").endsWith("/customer/agreement"));

        order.findViewById(R.id.btn_submit).performClick();
        // A one-element array lets the polling lambda keep the intent it found, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(order).getNextStartedActivity()) != null);
        assertEquals(SelectedPayActivity.class.getName(), next[0].getComponent().getClassName());
        // The payment screen gets the new order's id in "uId", which is the key for reading the
        // stored order.
        JSONObject stored = Waits.record("orders", "Id", next[0].getIntExtra("uId", 0));
        assertEquals(51, stored.getIntValue("BuyerId"));
        // ClientId is the chosen storer (53), not the logged-in buyer (51); with the invoice
        // switch on, InvoiceType is stored as 10.
        assertEquals(53, stored.getIntValue("ClientId"));
        assertEquals(101, stored.getIntValue("ProductId"));
        assertEquals(51, stored.getIntValue("CouponId"));
        assertEquals(300, stored.getIntValue("Points"));
        assertEquals(10, stored.getIntValue("InvoiceType"));
        assertEquals("请周末联系", stored.getString("Remarks"));
        assertEquals(18700, stored.getIntValue("UnPaidAmount"));
        assertTrue(order.isFinishing());
    }

    /**
     * Checks that points switched on at a refused submit are not carried into the next submit once
     * the switch is off.
     */
    @Test
    public void pointsSwitchedOffAfterARefusedSubmitAreNotSpent() {
        Screens.logInAs(51);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, withPid(101)).setup().get();
        Waits.until(() -> text(order, R.id.tv_vip_card).equals("1张可用") && text(order, R.id.tv_customer_name).equals("陈明"));
        order.findViewById(R.id.switch_cell_point).performClick();
        order.findViewById(R.id.tv_accept).performClick();
        // Only the next add_by_client call answers status 1, and its msg is what the screen
        // toasts; the retry reaches the real handler.
        server.answerNext("/api/order/add_by_client", "{\"status\":1,\"msg\":\"库存不足\"}");
        order.findViewById(R.id.btn_submit).performClick();
        Waits.until(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));

        order.findViewById(R.id.switch_cell_point).performClick();
        order.findViewById(R.id.btn_submit).performClick();
        Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(order).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(SelectedPayActivity.class.getName()));
        JSONObject stored = Waits.record("orders", "Id", next[0].getIntExtra("uId", 0));
        // With points off the full price is stored: 19,800 and 0 points.
        assertEquals(0, stored.getIntValue("Points"));
        assertEquals(19800, stored.getIntValue("UnPaidAmount"));
    }

    /**
     * For product 102 the server already holds unpaid order 1051, so the screen asks instead of
     * letting a second order be placed.
     */
    @Test
    public void anUnpaidOrderForTheSameProductOffersItsDetailInstead() {
        Screens.logInAs(51);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, withPid(102)).setup().get();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("存在同类产品未支付的订单，前往支付！", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog click's posted work runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1051, detail.getIntExtra("orderId", 0));
        assertTrue(order.isFinishing());
    }

    /**
     * Client 52's storer record lacks fields. loadAreas runs first because the form's address
     * picker offers the stored area list.
     */
    @Test
    public void anIncompleteStorerIsCompletedInAddContactAndTheOrderGoesOn() {
        Screens.logInAs(52);
        loadAreas();
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class, withPid(103)).setup();
        OrderActivity order = screen.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("储存人信息不完善，前往补全!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent complete = shadowOf(order).getNextStartedActivity();
        // "from" = 1 is the extra this flow passes to the form.
        assertEquals(1, complete.getIntExtra("from", 0));

        AddContactActivity form = Robolectric.buildActivity(AddContactActivity.class, complete).setup().get();
        Waits.until(() -> true);
        assertEquals("刘洋", text(form, R.id.edt_customer_name));
        // Province 1, city 0, county 1 is stored as District 440106 and Area "广东省 广州市 天河区"; the
        // other test picks county 0 and gets 440104, 越秀区.
        fillIn(form, "44010619880808123X", 1, 0, 1, "体育西路1号");
        shadowOf(form).clickMenuItem(R.id.action_finish);
        Waits.until(form::isFinishing);
        JSONObject client = Waits.record("clients", "Id", 52);
        assertEquals("44010619880808123X", client.getString("IDNumber"));
        assertEquals("440106", client.getString("District"));
        assertEquals("广东省 广州市 天河区", client.getString("Area"));
        assertEquals("体育西路1号", client.getString("Address"));

        // After the storer is completed, resuming the order screen must not raise the prompt
        // again, so the latest dialog stays the same one.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        screen.pause().resume();
        assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
        Waits.until(() -> text(order, R.id.tv_product_title).equals("健康基因检测"));
        order.findViewById(R.id.btn_submit).performClick();
        Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(order).getNextStartedActivity()) != null);
        assertEquals(SelectedPayActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(52, Waits.record("orders", "Id", next[0].getIntExtra("uId", 0)).getIntValue("ClientId"));
    }

    @Test
    public void aContactAddedFromTheContactListIsStoredAndListed() {
        Screens.logInAs(51);
        loadAreas();
        // The controller is kept so the list can be resumed after the form closes.
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class).setup();
        ContactActivity contacts = screen.get();
        Waits.until(() -> Screens.texts(contacts.getWindow().getDecorView()).contains("陈明"));
        contacts.findViewById(R.id.btn_add_contact).performClick();
        AddContactActivity form = Robolectric.buildActivity(AddContactActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        Waits.until(() -> true);
        ((EditText) form.findViewById(R.id.edt_customer_name)).setText("陈小军");
        ((EditText) form.findViewById(R.id.edt_customer_tel)).setText("13800000054");
        // The phone number set just above is the key for finding the stored contact afterwards.
        fillIn(form, "440104199503124560", 1, 0, 0, "解放路5号");
        shadowOf(form).clickMenuItem(R.id.action_finish);
        Waits.until(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONObject added = Waits.record("contacts", "PhoneNumber", "13800000054");
        assertEquals(51, added.getIntValue("OwnerId"));
        assertEquals("陈小军", added.getString("ClientName"));
        assertEquals("440104", added.getString("District"));
        assertEquals("广东省 广州市 越秀区", added.getString("LivingArea"));
        assertEquals("解放路5号", added.getString("Address"));

        // Resuming makes the list show the new contact.
        screen.pause().resume();
        Waits.until(() -> Screens.texts(contacts.getWindow().getDecorView()).contains("陈小军"));
    }

    @Test
    public void aCouponIsActivatedByItsCodeAndAWrongCodeShowsTheServersMessage() {
        Screens.logInAs(52);
        // The coupon screen is opened directly with the extras the order screen would pass, here
        // product 101 and status 3.
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("pid", 101).putExtra("status", 3);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, asked).setup().get();
        Waits.until(() -> true);
        EditText code = coupons.findViewById(R.id.edt_cupon_code);
        code.setText("NOSUCHCODE");
        coupons.findViewById(R.id.tv_active_cupon).performClick();
        // The server's error message for an unknown code is toasted as it comes.
        Waits.until(() -> "激活码错误".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("GIFT600");
        coupons.findViewById(R.id.tv_active_cupon).performClick();
        Waits.until(() -> Screens.texts(coupons.getWindow().getDecorView()).contains("好友赠券 "));
        // Activation binds the coupon to the logged-in client, 52.
        assertEquals(52, Waits.record("coupons", "ActivationCode", "GIFT600").getIntValue("ClientId"));
        settle();
        Screens.rowShowing(coupons.findViewById(R.id.recyclerview), "好友赠券 ").findViewById(R.id.btn_used).performClick();
        // Choosing a coupon sets result code 11110 (the same number as the request code) and
        // returns the coupon's id and amount, here 52 and 600.
        assertEquals(11110, shadowOf(coupons).getResultCode());
        assertEquals(52, shadowOf(coupons).getResultIntent().getIntExtra("couponId", 0));
        assertEquals(600, shadowOf(coupons).getResultIntent().getIntExtra("couponAmount", 0));
    }

    /** The card type, id number, area (province, city, county picked in turn) and address of the form. */
    private static void fillIn(AddContactActivity form, String idNumber, int province, int city, int county, String address) {
        form.findViewById(R.id.edt_card_type).performClick();
        // The card-type picker opens as a list dialog, and its first item is chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) form.findViewById(R.id.edt_customer_idnumber)).setText(idNumber);
        form.findViewById(R.id.edt_address).performClick();
        // The latest dialog is fetched again on each round because each pick brings up the list
        // for the next level.
        for (int item : new int[]{province, city, county}) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        }
        ((EditText) form.findViewById(R.id.edt_detail_address)).setText(address);
    }

    /** The main screen, as at the app's start, keeps the area list that the address picker offers. */
    private static void loadAreas() {
        // Only the main screen's start is needed; the controller is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        // Polls the "BKCELL" prefs until "address" is non-empty, which shows the area list has
        // been saved.
        Waits.until(() -> !app.getSharedPreferences("BKCELL", Context.MODE_PRIVATE).getString("address", "").isEmpty());
    }

    private static Intent withPid(int pid) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("pid", pid);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the layout pass run, which binds the rows of lists. */
    private static void settle() {
        // Advances the main looper's clock by 100 ms so pending layout and binding run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
