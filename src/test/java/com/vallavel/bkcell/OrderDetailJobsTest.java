package com.vallavel.bkcell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.ui.CompareActivity;
import com.vallavel.bkcell.ui.ContentActivity;
import com.vallavel.bkcell.ui.DownGeneActivity;
import com.vallavel.bkcell.ui.MyProductDetailActivity;
import com.vallavel.bkcell.ui.NoShareContentActivity;
import com.vallavel.bkcell.ui.OrderActivity;
import com.vallavel.bkcell.ui.OrderDetailActivity;
import com.vallavel.bkcell.ui.SelectedPayActivity;
import com.vallavel.bkcell.ui.ShareContentActivity;
import com.vallavel.bkcell.ui.UpdateOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

import static com.vallavel.bkcell.OrderListJobsTest.newClient;
import static com.vallavel.bkcell.OrderListJobsTest.number;
import static com.vallavel.bkcell.OrderListJobsTest.order;
import static com.vallavel.bkcell.OrderListJobsTest.orderRow;
import static com.vallavel.bkcell.OrderListJobsTest.paidOrder;
import static com.vallavel.bkcell.OrderListJobsTest.reserve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobsTest {

    private static final String WEB = "http://127.0.0.1:18089";
    private ApiServer server;

    @Before
    public void setUp() {
        server = Waits.newProcess();
    }

    @Test
    public void detailShowsTheOrderAndCancelsItAfterAsking() {
        int order = order(newClient(), 101);
        OrderDetailActivity detail = detail(order);
        assertTrue(texts(detail).containsAll(Arrays.asList(number(order), "待付款", "免疫细胞储存 标准版", "￥19,800", "取消订单", "去付款")));

        tap(detail, R.id.btn_cancel);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.cancel_order), shadowOf(ask).getMessage().toString());
        assertEquals(0, orderRow(order).getIntValue("OrderStatus")); // nothing is sent before the answer
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        Waits.until(() -> texts(detail).contains("已取消"));
        assertTrue(texts(detail).contains("重新购买"));
        assertTrue(texts(detail).contains("取消时间：" + orderRow(order).getString("RefundTime")));
        assertEquals(1, orderRow(order).getIntValue("OrderStatus"));
    }

    @Test
    public void cancellingAnOrderPaidMeanwhileShowsTheServersRefusal() {
        int client = newClient();
        int order = order(client, 101);
        OrderDetailActivity detail = detail(order);
        AppTest.call(h -> CanYouAPI.weixinPay(order, "19800", client, h));
        server.confirmPayment(order);

        tap(detail, R.id.btn_cancel);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, orderRow(order).getIntValue("OrderStatus"));
    }

    @Test
    public void detailCancelsTheReservationAfterAsking() {
        int order = paidOrder(newClient(), 101);
        reserve(order);
        OrderDetailActivity detail = detail(order);
        assertTrue(texts(detail).containsAll(Arrays.asList("已付款", "微信支付", "取消预约", "取样通知单")));
        tap(detail, R.id.btn_confirm);
        assertEquals(WEB + "/customer/appoint/sample_notice?orderId=" + order, next(detail, NoShareContentActivity.class).getStringExtra("url"));

        tap(detail, R.id.btn_cancel);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.cancel_revolaution), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> "预约已取消".equals(ShadowToast.getTextOfLatestToast()));
        Waits.until(() -> texts(detail).contains("预约采样"));
        assertFalse(texts(detail).contains("取消预约"));
        assertTrue(server.table("reservations").stream().noneMatch(r -> ((JSONObject) r).getIntValue("OrderId") == order));
    }

    @Test
    public void detailOffersTheListsActionsAndTheProductRowOpensTheProduct() {
        server.stop(); // before the order has arrived, its rows open nothing
        OrderDetailActivity early = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(app(), OrderDetailActivity.class).putExtra("orderId", 1003)).setup().get();
        early.findViewById(R.id.rl_order).performClick();
        early.findViewById(R.id.ll_upgrade).performClick();
        assertNull(shadowOf(early).getNextStartedActivity());
        server = Waits.server();

        int client = newClient();
        int unpaid = order(client, 101);
        OrderDetailActivity detail = detail(unpaid);
        tap(detail, R.id.btn_confirm);
        assertEquals(unpaid, next(detail, SelectedPayActivity.class).getIntExtra("uId", 0));
        tap(detail, R.id.ll_upgrade);
        Intent compare = next(detail, CompareActivity.class);
        assertEquals(101, compare.getIntExtra("pid", 0));
        assertEquals(unpaid, compare.getIntExtra("orderId", 0));
        tap(detail, R.id.rl_order);
        assertEquals(101, next(detail, MyProductDetailActivity.class).getIntExtra("pid", 0));

        int cancelled = order(client, 103);
        AppTest.call(h -> CanYouAPI.cancelOrder(cancelled, h));
        detail = detail(cancelled);
        tap(detail, R.id.btn_confirm);
        assertEquals(103, next(detail, OrderActivity.class).getIntExtra("pid", 0));

        detail = detail(paidOrder(client, 101));
        assertTrue(texts(detail).contains("预约采样"));
        tap(detail, R.id.btn_confirm);
        assertTrue(next(detail, NoShareContentActivity.class).getStringExtra("url").startsWith(WEB + "/customer/appoint/appoint_station?orderId="));

        detail = detail(1001);
        tap(detail, R.id.btn_contract);
        Intent contract = next(detail, ShareContentActivity.class);
        assertEquals(WEB + "/report/contract-1001.pdf", contract.getStringExtra("url"));
        assertEquals(WEB + "/customer/mine/download_contract?orderId=1001", contract.getStringExtra("down"));
        tap(detail, R.id.btn_attachment);
        assertEquals(WEB + "/customer/mine/download_invoice?orderId=1001", next(detail, ShareContentActivity.class).getStringExtra("downAttach"));

        detail = detail(1002);
        assertTrue(texts(detail).contains("检测报告"));
        tap(detail, R.id.btn_confirm);
        assertEquals(WEB + "/report/order-1002.pdf", next(detail, DownGeneActivity.class).getStringExtra("down"));
    }

    @Test
    public void compareListsTheUpgradesAndUpdateOrderSubmitsTheChosenOneForPayment() {
        int client = newClient();
        int order = paidOrder(client, 101);
        CompareActivity compare = Robolectric.buildActivity(CompareActivity.class, new Intent(app(), CompareActivity.class)
                .putExtra("pid", 101).putExtra("orderId", order)).setup().get();
        RecyclerView versions = compare.findViewById(R.id.recyclerview);
        Waits.until(() -> versions.getChildCount() > 0);
        View version = versions.getChildAt(0);
        assertTrue(Screens.texts(version).containsAll(Arrays.asList("免疫细胞储存 升级版", "￥29,800", "升级到此版本")));
        version.findViewById(R.id.tv_buy).performClick();
        Intent upgrade = next(compare, UpdateOrderActivity.class);
        assertEquals(order, upgrade.getIntExtra("orderId", 0));
        assertEquals(102, upgrade.getIntExtra("pid", 0));

        UpdateOrderActivity update = Robolectric.buildActivity(UpdateOrderActivity.class, upgrade).setup().get();
        Waits.until(() -> texts(update).contains("免疫细胞储存 升级版"));
        // price 29,800, of which the original order paid 19,800
        assertTrue(texts(update).containsAll(Arrays.asList("￥29,800", "￥19,800", "￥10,000")));
        tap(update, R.id.tv_accept);
        assertEquals(WEB + "/customer/agreement", next(update, ContentActivity.class).getStringExtra("url"));
        tap(update, R.id.switch_invoice);
        tap(update, R.id.btn_submit);
        Waits.until(() -> update.isFinishing());
        int upgraded = next(update, SelectedPayActivity.class).getIntExtra("uId", 0);
        JSONObject created = orderRow(upgraded);
        assertEquals(order, created.getIntValue("OriginalOrderId"));
        assertEquals(102, created.getIntValue("ProductId"));
        assertEquals(10000, created.getIntValue("UnPaidAmount"));
        assertEquals(10, created.getIntValue("InvoiceType"));

        // the new order's detail counts what the original order paid
        assertTrue(texts(detail(upgraded)).containsAll(Arrays.asList("免疫细胞储存 升级版", "原订单已支付", "￥19,800", "￥10,000", "去付款")));
    }

    @Test
    public void upgradeLeadsFirstToAnUnpaidOrderOfTheSameVersion() {
        int client = newClient();
        int order = order(client, 101);
        int unpaidUpgrade = order(client, 102);
        UpdateOrderActivity update = Robolectric.buildActivity(UpdateOrderActivity.class, new Intent(app(), UpdateOrderActivity.class)
                .putExtra("orderId", order).putExtra("pid", 102)).setup().get();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> update.isFinishing());
        assertEquals(unpaidUpgrade, next(update, OrderDetailActivity.class).getIntExtra("orderId", 0));
        assertTrue(update.isFinishing());
    }

    @Test
    public void compareWithoutUpgradesOpensTheOrderInstead() {
        int order = order(newClient(), 102);
        CompareActivity compare = Robolectric.buildActivity(CompareActivity.class, new Intent(app(), CompareActivity.class)
                .putExtra("pid", 102).putExtra("orderId", order)).setup().get();
        Waits.until(() -> shadowOf(compare).peekNextStartedActivity() != null);
        assertEquals(order, next(compare, OrderDetailActivity.class).getIntExtra("orderId", 0));
    }

    // ------------------------------------------------------------ screens

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private OrderDetailActivity detail(int orderId) {
        String number = number(orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(app(), OrderDetailActivity.class).putExtra("orderId", orderId)).setup().get();
        Waits.until(() -> texts(detail).contains(number));
        return detail;
    }

    private static List<String> texts(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    private static void tap(Activity screen, int id) {
        assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        screen.findViewById(id).performClick();
    }

    private static Intent next(Activity screen, Class<?> opened) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
