/*
 * Robolectric tests for the order list screen: paging twenty orders at a time with a load-more
 * footer, the empty view, the actions each row offers for its order's status, and cancelling a
 * reservation. Server state is built through the app's own CanYouAPI calls run by AppTest.call
 * (register, order, pay). Records from Waits.record are then edited in place to set later service
 * steps. The static helpers are shared with another test class. open builds the screen, row and
 * rowOf scroll rows into view, and next checks that exactly one screen was started.
 */
package com.vallavel.bkcell;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.model.OrderPara;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.model.User;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.ui.CompareActivity;
import com.vallavel.bkcell.ui.DownGeneActivity;
import com.vallavel.bkcell.ui.MyOrderActivity;
import com.vallavel.bkcell.ui.NoShareContentActivity;
import com.vallavel.bkcell.ui.OrderActivity;
import com.vallavel.bkcell.ui.OrderDetailActivity;
import com.vallavel.bkcell.ui.OrderListActivity;
import com.vallavel.bkcell.ui.SelectedPayActivity;
import com.vallavel.bkcell.ui.ShareContentActivity;
import com.vallavel.bkcell.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListJobsTest {

    /**
     * Gives each new client its own phone number: the first call formats 1 as 13806100001.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();
    /**
     * Base address that every URL the screens build is compared against.
     */
    private static final String WEB = "http://127.0.0.1:18089";
    private OrderListActivity screen;
    private RecyclerView rows;

    @Before
    public void setUp() {
        Waits.newProcess();
    }

    @Test
    public void ordersComeTwentyAPageTheNextOnScrollingToTheEndAndPageOneAgainOnRefresh() {
        // 21 orders: the list shows the newest first, so page one holds the last 20 and the first
        // order is left alone on page two.
        int client = newClient();
        int first = order(client, 101);
        int last = first;
        for (int i = 0; i < 20; i++) {
            last = order(client, 101);
        }
        open();
        assertEquals(20 + 1, rows.getAdapter().getItemCount()); // 20 orders and the load-more footer
        assertTrue(Screens.texts(row(0)).contains("订单编号：" + number(last)));

        // Only the next page request fails, with status 1 and a msg the screen toasts;
        // pull-to-refresh must stay enabled.
        Waits.server().answerNext("/api/order/getpage", "{\"status\":1,\"msg\":\"稍后再试\"}");
        rows.scrollToPosition(20);
        Waits.until(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.swiperefreshlayout).isEnabled());
        row(20).performClick(); // the failed footer asks for the page again
        Waits.until(() -> rows.getAdapter().getItemCount() == 21 + 1);
        assertTrue(Screens.texts(row(20)).contains("订单编号：" + number(first)));
        rows.scrollToPosition(21);
        Waits.until(() -> rows.getAdapter().getItemCount() == 21); // a short page: no more, footer gone

        // An order made after the lists were loaded shows at the top once refresh reloads page
        // one, with the count back to 20 plus the footer.
        int newest = order(client, 103);
        screen.onRefresh(); // what the swipe-refresh layout calls
        Waits.until(() -> Screens.texts(row(0)).contains("订单编号：" + number(newest)));
        assertEquals(20 + 1, rows.getAdapter().getItemCount());

        // With the server stopped the request fails outright, so the generic loading_error toast
        // is shown instead of a server message, and the footer shows its fail view.
        Waits.server().stop(); // the network fails on page 2: paging and refreshing stay possible
        rows.scrollToPosition(20);
        Waits.until(() -> screen.getString(R.string.loading_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.swiperefreshlayout).isEnabled());
        assertEquals(View.VISIBLE, row(20).findViewById(R.id.load_more_load_fail_view).getVisibility());
    }

    @Test
    public void aClientWithoutOrdersSeesTheEmptyView() {
        newClient();
        open();
        // With no orders the adapter holds just the one empty-view row.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(Collections.singletonList("暂无数据"), Screens.texts(row(0)));
    }

    @Test
    public void eachRowOffersTheActionsOfItsStatus() {
        int client = newClient();
        int unpaid = order(client, 101);
        int cancelled = order(client, 103);
        // Cancelled through the same API call the app uses, so the row shows the cancelled status.
        AppTest.call(h -> CanYouAPI.cancelOrder(cancelled, h));
        int paid = paidOrder(client, 101);
        // the sampling and storage steps are the service's own, which the server records on the order
        int sampled = paidOrder(client, 101);
        // ProfesStatus 4 makes the row show sampling info and 5 the storage card; a paid order
        // with no booking shows the booking page.
        orderRow(sampled).put("ProfesStatus", 4);
        int stored = paidOrder(client, 101);
        orderRow(stored).put("ProfesStatus", 5);
        open();

        View row = rowOf(unpaid);
        assertTrue(Screens.texts(row).containsAll(Arrays.asList("待付款", "升级", "去付款")));
        tap(row, R.id.tv_confirm);
        assertEquals(unpaid, next(SelectedPayActivity.class).getIntExtra("uId", 0));
        tap(row, R.id.tv_update_grade);
        Intent compare = next(CompareActivity.class);
        assertEquals(101, compare.getIntExtra("pid", 0));
        assertEquals(unpaid, compare.getIntExtra("orderId", 0));
        tap(row, R.id.rl_order);
        assertEquals(unpaid, next(OrderDetailActivity.class).getIntExtra("orderId", 0));

        tap(rowOf(cancelled), R.id.tv_confirm); // 重新购买, through the login interceptor
        assertEquals(103, next(OrderActivity.class).getIntExtra("pid", 0));
        // Each status's main button opens a web page for that order, passed in the "url" extra
        // with the order id as a query parameter.
        assertEquals(WEB + "/customer/appoint/appoint_station?orderId=" + paid, page(rowOf(paid), "预约采样"));
        assertEquals(WEB + "/customer/sample?orderId=" + sampled, page(rowOf(sampled), "取样信息"));
        assertEquals(WEB + "/customer/order/storage_card?orderId=" + stored, page(rowOf(stored), "存储证"));
    }

    @Test
    public void contractInvoiceAndReportOpenWithTheirDownloadAddresses() {
        // Client 1 already owns orders 1001 and 1002 on the server, each with documents.
        login(1);
        open();
        View row = rowOf(1001);
        tap(row, R.id.tv_agreement);
        Intent contract = next(ShareContentActivity.class);
        assertEquals(WEB + "/report/contract-1001.pdf", contract.getStringExtra("url"));
        assertEquals(WEB + "/customer/mine/download_contract?orderId=1001", contract.getStringExtra("down"));
        tap(row, R.id.tv_attachment);
        Intent invoice = next(ShareContentActivity.class);
        assertEquals(WEB + "/customer/mine/invoice_list?orderId=1001", invoice.getStringExtra("url"));
        assertEquals(WEB + "/customer/mine/download_invoice?orderId=1001", invoice.getStringExtra("downAttach"));

        row = rowOf(1002);
        assertTrue(Screens.texts(row).contains("检测报告"));
        tap(row, R.id.tv_confirm);
        Intent report = next(DownGeneActivity.class);
        assertEquals(WEB + "/report/order-1002.pdf", report.getStringExtra("down"));
        // The report's PDF address is put unencoded into the url parameter of the download page.
        assertEquals(WEB + "/customer/mine/download_report?url=" + WEB + "/report/order-1002.pdf", report.getStringExtra("url"));
    }

    @Test
    public void cancellingAReservationAsksFirstThenShowsTheOrderToBeBookedAgain() {
        int client = newClient();
        // reserve sets ProfesStatus 3, so the row offers the sampling notice.
        int reserved = paidOrder(client, 101);
        reserve(reserved);
        open();
        View row = rowOf(reserved);
        assertEquals(WEB + "/customer/appoint/sample_notice?orderId=" + reserved, page(row, "取样通知单"));

        tap(row, R.id.tv_cancel);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling asks first with the cancel_revolaution string; only the positive button sends
        // the cancellation.
        assertEquals(screen.getString(R.string.cancel_revolaution), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> "预约已取消".equals(ShadowToast.getTextOfLatestToast()));
        Waits.until(() -> Screens.texts(rowOf(reserved)).contains("预约采样"));
        // A cancelled booking returns the order to ProfesStatus 2, the paid and unbooked state, so
        // the row offers booking again.
        assertEquals(2, orderRow(reserved).getIntValue("ProfesStatus"));
    }

    @Test
    public void myOrdersWebScreenLoadsTheOrdersPage() {
        MyOrderActivity web = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // The web screen loads WEB + "/customer/order" on creation, with no login needed.
        assertEquals(WEB + "/customer/order", shadowOf(view).getLastLoadedUrl());
    }

    // ------------------------------------------------------------ the screen

    private void open() {
        // Rebuilt on each call, so an earlier screen's rows never count.
        screen = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)).setup().get();
        rows = screen.findViewById(R.id.recyclerview);
        // Waits until items are loaded and at least one row is laid out.
        Waits.until(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
    }

    /** The row at this position, scrolled into view. */
    private View row(int position) {
        // A row's holder exists only once it is scrolled into view and laid out.
        rows.scrollToPosition(position);
        Waits.until(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row showing this order, scrolled into view. */
    private View rowOf(int orderId) {
        String text = "订单编号：" + number(orderId);
        // Scans every position because the order may be on any loaded row; the row text holds the
        // order number, not its id.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            Waits.until(() -> true);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            if (holder != null && Screens.texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        // Fails the test if no loaded row shows the order.
        throw new AssertionError("no row shows " + text);
    }

    private static void tap(View row, int id) {
        // Status-specific buttons are hidden on rows whose status lacks them, so a hidden one
        // fails here instead of being clicked.
        assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        row.findViewById(id).performClick();
    }

    /** Taps the row's main button, labelled so, and gives the web page it opens. */
    private String page(View row, String label) {
        assertTrue(Screens.texts(row).contains(label));
        tap(row, R.id.tv_confirm);
        return next(NoShareContentActivity.class).getStringExtra("url");
    }

    private Intent next(Class<?> screenClass) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        // Makes sure the tap started just one screen.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        return intent;
    }

    // ------------------------------------------------------------ the server's state, made through the app's calls
    // (OrderDetailJobsTest uses these too)

    /** Logs the client in as the login screen does: prefs "userid" and "user". */
    static void login(int id) {
        // Reads the user through the getUser call, then stores its id and JSON under the keys the
        // app reads.
        User user = JSON.parseObject(AppTest.call(h -> CanYouAPI.getUser(id, h)), new TypeReference<Result<User>>() {
        }).getData();
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", user.getId());
        SPUtils.put(RuntimeEnvironment.getApplication(), "user", JSON.toJSONString(user));
    }

    /** A newly registered client, logged in. */
    static int newClient() {
        String phone = String.format("1380610%04d", PHONES.incrementAndGet());
        AppTest.call(h -> CanYouAPI.getSmsCode(phone, h));
        // The SMS code is requested first, then read back from the server's lastCode for that
        // phone to register; the new id is data.Id.
        int id = JSON.parseObject(AppTest.call(h -> CanYouAPI.registor(phone, Waits.server().lastCode(phone), "", h)))
                .getJSONObject("data").getIntValue("Id");
        login(id);
        return id;
    }

    /** An unpaid order, placed as the order screen places it. */
    static int order(int client, int product) {
        OrderPara para = new OrderPara();
        para.setClientId(client);
        para.setProductId(product);
        // The new order's id is data.OrderId in the answer.
        return JSON.parseObject(AppTest.call(h -> CanYouAPI.addByClient(para, h))).getJSONObject("data").getIntValue("OrderId");
    }

    /** An order paid in full by WeChat, as the payment platform's notice leaves it (waiting for a booking). */
    static int paidOrder(int client, int product) {
        int id = order(client, product);
        // Pays the whole UnPaidAmount, passed as a string, then has the server confirm the
        // payment; confirmPayment must return true.
        AppTest.call(h -> CanYouAPI.weixinPay(id, String.valueOf(orderRow(id).getIntValue("UnPaidAmount")), client, h));
        assertTrue(Waits.server().confirmPayment(id));
        return id;
    }

    /** Books the order's sampling, as the appointment web page does. */
    static void reserve(int orderId) {
        JSONObject booking = new JSONObject();
        booking.put("OrderId", orderId);
        booking.put("StationName", "东城服务站");
        // The booking row and ProfesStatus 3 are written straight into the server's tables.
        Waits.server().table("reservations").add(booking);
        orderRow(orderId).put("ProfesStatus", 3);
    }

    static JSONObject orderRow(int id) {
        return Waits.record("orders", "Id", id);
    }

    static String number(int orderId) {
        return orderRow(orderId).getString("OrderNumber");
    }
}
