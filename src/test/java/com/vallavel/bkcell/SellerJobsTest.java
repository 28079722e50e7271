/*
 * Robolectric tests of the main screen's advisor tab (pager page 0) and the screens it starts,
 * each test beginning with a fresh server from Waits.newProcess(). Most tests go through
 * openAdvisorTab, which logs in by phone, keeps the MainActivity controller in mainController and
 * waits for the advisor card. They then click views on the page and check the Intent that next
 * pops from Robolectric's started-activity queue. The phone number chosen sets which client's
 * advisor, orders and state the card shows: for example, 13800000703 leads to order 704 and
 * 13800000701 to order 702.
 */
package com.vallavel.bkcell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.flyco.tablayout.CommonTabLayout;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.ApplyActivity;
import com.vallavel.bkcell.ui.ApplyResultActivity;
import com.vallavel.bkcell.ui.CellListActivity;
import com.vallavel.bkcell.ui.ChangeSellerActivity;
import com.vallavel.bkcell.ui.ContentActivity;
import com.vallavel.bkcell.ui.ConversationActivity;
import com.vallavel.bkcell.ui.LoginForWebActivity;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.MessageActivity;
import com.vallavel.bkcell.ui.NoShareContentActivity;
import com.vallavel.bkcell.ui.OrderActivity;
import com.vallavel.bkcell.ui.OrderDetailActivity;
import com.vallavel.bkcell.ui.OrderListActivity;
import com.vallavel.bkcell.ui.ProductDetailActivity;
import com.vallavel.bkcell.ui.SelectedPayActivity;
import com.vallavel.bkcell.ui.fragment.SellerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import standin.ApiServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SellerJobsTest {

    /**
     * Taken fresh in setUp for every test; only the loading-order test calls holding on it
     * directly.
     */
    private ApiServer server;
    /**
     * Set by openAdvisorTab and by the loading-order test; the advisor-change test needs it to
     * pause and resume the same main screen it opened, and the loading-order test uses it to
     * destroy its screen.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() {
        // Runs before each test, so every test has its own server before any login or screen
        // start.
        server = Waits.newProcess();
    }

    @Test
    public void withoutLoginTheAdvisorTabOpensTheLoginScreen() {
        // No login is made first, so tapping the advisor tab must start the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 0).performClick();
        assertEquals(LoginForWebActivity.class.getName(), next(main).getComponent().getClassName());
        // The pager must still show item 1, so the tap did not switch to the advisor page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void startUpLoadsTheAdvisorShowsThePendingNoticeWithHimAndConnectsTheChat() {
        Screens.logIn("13800000703");
        // A JPush-style message of type 1 is broadcast after login but before the main screen
        // exists; waiting for Data.message makes sure the notice is pending when MainActivity
        // starts.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.vallavel.bkcell")
                .putExtra("cn.jpush.android.MESSAGE", "您的顾问已更新").putExtra("cn.jpush.android.EXTRA", "{\"type\":1}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        Waits.until(() -> Data.message != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the popup and the chat connection come from asynchronous work in either order, so
        // the wait needs both before reading the popup.
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> shown = Screens.texts(popup.getContentView());
        // The texts are joined because the advisor's name may sit inside a longer text or be split
        // over views, while the notice must be one text.
        assertTrue(shown.toString(), shown.contains("您的顾问已更新") && String.join("", shown).contains("王顾问"));
        assertEquals("王顾问", Data.seller.getNickName());
        // The chat connected without the failure toast, so the advisor lookup and connect both
        // succeeded.
        assertFalse(ShadowToast.showedToast("顾问链接失败"));
    }

    @Test
    public void advisorCardDialsChangesAndOpensTheChatWithTheAdvisorsNameAndPhoto() {
        MainActivity main = openAdvisorTab("13800000703");
        View tab = page(main);
        assertTrue(Screens.texts(tab).containsAll(asList("王顾问", "13900000001")));
        tab.findViewById(R.id.btn_tel).performClick();
        assertEquals("tel:13900000001", next(main).getDataString());
        tab.findViewById(R.id.tv_change).performClick();
        Intent change = next(main);
        assertEquals(ChangeSellerActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("13900000001", change.getStringExtra("tel"));

        // The message button leads to a chat screen only after asynchronous work, so the Intent is
        // polled until one appears.
        tab.findViewById(R.id.btn_message).performClick();
        // a chat not yet connected fetches its token first
        Intent[] opened = new Intent[1];
        Waits.until(() -> (opened[0] = next(main)) != null);
        Intent chat = opened[0];
        // The chat Intent is checked through resolveActivity rather than getComponent, so this
        // holds whether it names the class or only matches an intent filter.
        assertEquals(ConversationActivity.class.getName(),
                main.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertEquals("王顾问", conversation.getSupportActionBar().getTitle().toString());
        // Building the conversation registers the user info provider; the advisor id S901 maps to
        // his name and photo under IMG_URL, while the client's id client_703 has a name but no
        // photo.
        UserInfo advisor = RongIM.userInfoProvider.getUserInfo("S901");
        assertEquals("王顾问", advisor.getName());
        assertEquals(CanYouUrl.IMG_URL + "seller1.png", advisor.getPortraitUri().toString());
        UserInfo me = RongIM.userInfoProvider.getUserInfo("client_703");
        assertEquals("顾客703", me.getName());
        assertNull(me.getPortraitUri());
    }

    @Test
    public void beforeTheAdvisorHasLoadedCallAndChangeSaySoAndAnswersAfterLeavingAreLeftAlone() throws InterruptedException {
        Screens.logIn("13800000703");
        // Inside holding the screen is started and destroyed before the advisor loads: tel and
        // change start nothing and only show the failure toast checked after the block.
        server.holding(() -> {
            mainController = Robolectric.buildActivity(MainActivity.class).setup();
            View tab = page(mainController.get());
            tab.findViewById(R.id.btn_tel).performClick();
            tab.findViewById(R.id.tv_change).performClick();
            assertNull(next(mainController.get()));
            mainController.pause().stop().destroy();
        });
        assertTrue(ShadowToast.showedToast("顾问信息获取失败，请稍后重试"));
        // After the destroyed screen, the advisor answer still arrives and sets Data.seller; the
        // real sleep and the looper idle let any callbacks posted for the gone screen run, so the
        // test fails if handling them throws.
        Waits.until(() -> Data.seller != null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cityComesFromTheLocationAndIsClearedWhenThereIsNoFix() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is taken from the pager adapter so onLocationChanged can be called on it
        // directly later.
        SellerFragment fragment = (SellerFragment) fragment(main, 0);
        TextView city = page(main).findViewById(R.id.tv_city);
        city.performClick();
        // A click starts locating and at once shows the in-progress text.
        assertEquals("定位中…", city.getText().toString());
        // the served SDK finds no fix here: its error comes after some seconds of its own time
        for (int s = 0; s < 600 && city.length() > 0; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertEquals("", city.getText().toString());

        city.performClick();
        // A fix is built by hand and handed to the fragment's listener, since the served SDK gives
        // no fix here.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCity("杭州市");
        fix.setAdCode("330106");
        fragment.onLocationChanged(fix);
        assertEquals("杭州市", city.getText().toString());
        // The fix's area code is also kept in the shared Data.adCode, not only on screen.
        assertEquals("330106", Data.adCode);
    }

    @Test
    public void unpaidOrderCardPaysOrOpensTheOrder() {
        MainActivity main = openAdvisorTab("13800000703");
        View tab = page(main);
        // The unpaid card's pay label appears after the order loads; with a single order no "更多订单"
        // link is shown.
        Waits.until(() -> Screens.texts(tab).contains("去付款"));
        assertFalse(Screens.texts(tab).contains("更多订单"));
        tab.findViewById(R.id.ll_pay).performClick();
        Intent pay = next(main);
        assertEquals(SelectedPayActivity.class.getName(), pay.getComponent().getClassName());
        // Pay and detail both carry order 704, under the extras uId and orderId.
        assertEquals(704, pay.getIntExtra("uId", 0));
        tab.findViewById(R.id.ll_detail).performClick();
        Intent detail = next(main);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(704, detail.getIntExtra("orderId", 0));
    }

    @Test
    public void reservedOrderShowsTheNoticeAndCancellingTheReservationMovesTheCardToAppointing() {
        MainActivity main = openAdvisorTab("13800000701");
        View tab = page(main);
        Waits.until(() -> Screens.texts(tab).contains("服务站：朝阳服务站"));
        assertTrue(Screens.texts(tab).containsAll(asList("时间：2024-05-20 14:00-16:00", "联系方式：13900000001", "取样通知单")));
        tab.findViewById(R.id.ll_pay).performClick();
        // For a reserved order the pay slot opens the sample notice web page for order 702 in the
        // no-share web screen.
        assertEquals(CanYouUrl.WEB_URL + "/customer/appoint/sample_notice?orderId=702", url(next(main), NoShareContentActivity.class));
        tab.findViewById(R.id.ll_more).performClick();
        assertEquals(OrderListActivity.class.getName(), next(main).getComponent().getClassName());

        tab.findViewById(R.id.ll_detail).performClick();
        // In this state the detail slot asks to cancel the reservation instead of opening the
        // order.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要取消预约吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed cancel the card reloads to the appointing state: pay now opens the
        // station choice page and detail opens order 702.
        Waits.until(() -> Screens.texts(tab).contains("去预约"));
        assertEquals("预约已取消", ShadowToast.getTextOfLatestToast());
        tab.findViewById(R.id.ll_pay).performClick();
        assertEquals(CanYouUrl.WEB_URL + "/customer/appoint/appoint_station?orderId=702", url(next(main), NoShareContentActivity.class));
        tab.findViewById(R.id.ll_detail).performClick();
        assertEquals(702, next(main).getIntExtra("orderId", 0));
    }

    @Test
    public void sampledAndStoredOrdersLeadToTheSamplePageAndTheCells() {
        MainActivity main = openAdvisorTab("13800000702");
        View tab = page(main);
        Waits.until(() -> Screens.texts(tab).contains("采集机构：北京医院"));
        assertTrue(Screens.texts(tab).containsAll(asList("采集量（制备）：8ml", "采集量（检测）：ELisa管3ml，核酸管1ml", "取样信息")));
        // A sampled order hides the detail slot, leaving only the sample page link.
        assertFalse(tab.findViewById(R.id.ll_detail).isShown());
        tab.findViewById(R.id.ll_pay).performClick();
        assertEquals(CanYouUrl.WEB_URL + "/customer/sample?orderId=703", url(next(main), NoShareContentActivity.class));

        // A second client in the same test; mainController now holds this new main screen.
        MainActivity stored = openAdvisorTab("13800000708");
        View storedTab = page(stored);
        // The cells label and the pay slot are both waited for, since the text can appear before
        // the slot is shown.
        Waits.until(() -> Screens.texts(storedTab).contains("我的细胞") && storedTab.findViewById(R.id.ll_pay).isShown());
        storedTab.findViewById(R.id.ll_pay).performClick();
        assertEquals(CellListActivity.class.getName(), next(stored).getComponent().getClassName());
    }

    @Test
    public void withoutOrdersTheCardRecommendsTheProductForDetailOrPurchase() {
        MainActivity main = openAdvisorTab("13800000704");
        View tab = page(main);
        Waits.until(() -> Screens.texts(tab).contains("立即购买"));
        tab.findViewById(R.id.ll_detail).performClick();
        Intent detail = next(main);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // With no orders, detail and buy both carry product 101 under the pid extra.
        assertEquals(101, detail.getIntExtra("pid", 0));
        tab.findViewById(R.id.ll_pay).performClick();
        Intent buy = next(main);
        assertEquals(OrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(101, buy.getIntExtra("pid", 0));
    }

    @Test
    public void cellsCoinsMessagesAndShareListOpenTheirScreensOnce() {
        MainActivity main = openAdvisorTab("13800000703");
        View tab = page(main);
        tab.findViewById(R.id.ll_my_cell).performClick();
        assertEquals(CellListActivity.class.getName(), next(main).getComponent().getClassName());
        tab.findViewById(R.id.ll_my_money).performClick();
        assertEquals(CanYouUrl.WEB_URL + "/customer/mine/cellpoints", url(next(main), NoShareContentActivity.class));
        tab.findViewById(R.id.iv_message).performClick();
        assertEquals(MessageActivity.class.getName(), next(main).getComponent().getClassName());

        RecyclerView shares = tab.findViewById(R.id.recyclerview);
        // The share list fills asynchronously; exactly three rows are expected.
        Waits.until(() -> shares.getChildCount() == 3);
        assertTrue(Screens.texts(shares).containsAll(asList("春季健康讲座报名开始", "细胞储存开放日", "会员专享体检季")));
        // The second row is tapped with touch events through the list, and its link has infoId 2
        // and the client's invite code 703.
        tap(shares.getChildAt(1));
        assertEquals(CanYouUrl.WEB_URL + "/customer/find/detail?infoId=2&inviteCode=703", url(next(main), ContentActivity.class));
        // The queue is empty afterwards, so one tap started exactly one screen.
        assertNull(next(main));
        tab.findViewById(R.id.tv_more_share).performClick();
        // The more-shares link switches the pager to item 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void changeSellerFindsAnAdvisorByPhoneAndTheTabThenShowsHim() {
        MainActivity main = openAdvisorTab("13800000705");
        page(main).findViewById(R.id.tv_change).performClick();
        // The change screen is built from the Intent the main screen started, so it receives the
        // current advisor's data.
        ChangeSellerActivity change = Robolectric.buildActivity(ChangeSellerActivity.class, next(main)).setup().get();
        EditText phone = change.findViewById(R.id.edt_phone);
        phone.setText("13900000009");
        change.findViewById(R.id.btn_query).performClick();
        Waits.until(() -> "未找到该手机号的顾问".equals(ShadowToast.getTextOfLatestToast()));
        // A phone with no advisor shows a toast and keeps the card hidden.
        assertFalse(change.findViewById(R.id.layout_card).isShown());
        phone.setText("13900000002");
        change.findViewById(R.id.btn_query).performClick();
        Waits.until(() -> change.findViewById(R.id.layout_card).isShown());
        assertTrue(Screens.texts(change.findViewById(R.id.layout_card)).containsAll(asList("赵顾问", "13900000002", "广州健康服务中心")));
        change.findViewById(R.id.btn_ok).performClick();
        // Choosing the found advisor asks for confirmation; the positive button sends the change
        // and finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(change::isFinishing);
        assertEquals("顾问已更换", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the same main screen makes it load the advisor again, so the new
        // name appears.
        mainController.pause().resume();
        Waits.until(() -> Screens.texts(page(main)).contains("赵顾问"));
        assertTrue(Screens.texts(page(main)).contains("13900000002"));
    }

    @Test
    public void applyingFromTheMineTabShowsTheAgreementThenTheApplicationOrTheResult() {
        MainActivity main = openAdvisorTab("13800000706");
        // Tab 3 is the mine tab whose list holds the apply row.
        main.selectTab(3);
        tap(mineRow(main, "申请成为顾问"));
        Intent open = next(main);
        assertEquals(ApplyActivity.class.getName(), open.getComponent().getClassName());
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, open).setup().get();
        android.webkit.WebView web = apply.findViewById(R.id.webview);
        assertEquals(CanYouUrl.WEB_URL + "/customer/seller_agreement", shadowOf(web).getLastLoadedUrl());
        // Progress 100 stands for the loaded agreement page; only then is the agreement bar shown.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(apply.findViewById(R.id.ll_agreement).isShown());
        // The accept button stays disabled until the agree row is clicked.
        assertFalse(apply.findViewById(R.id.btn_agreement).isEnabled());
        apply.findViewById(R.id.ll_agree).performClick();
        apply.findViewById(R.id.btn_agreement).performClick();
        assertEquals(CanYouUrl.WEB_URL + "/customer/mine/seller_apply", url(next(apply), NoShareContentActivity.class));

        // Client 707 gets the result screen with the pending-review notice instead of the
        // agreement.
        MainActivity other = openAdvisorTab("13800000707");
        other.selectTab(3);
        tap(mineRow(other, "申请成为顾问"));
        Intent result = next(other);
        assertEquals(ApplyResultActivity.class.getName(), result.getComponent().getClassName());
        ApplyResultActivity shown = Robolectric.buildActivity(ApplyResultActivity.class, result).setup().get();
        assertEquals("您的顾问申请正在审核中，请留意相关的短信通知。", ((TextView) shown.findViewById(R.id.tv_notice)).getText().toString());
    }

    // ------------------------------------------------------------------ steps

    /** Logs in, starts the main screen on the advisor tab and waits for the advisor card. */
    private MainActivity openAdvisorTab(String phone) {
        Screens.logIn(phone);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // The card counts as loaded once the customer name text is non-empty.
        Waits.until(() -> ((TextView) page(main).findViewById(R.id.tv_customer_name)).length() > 0);
        return main;
    }

    private static Fragment fragment(MainActivity main, int index) {
        // The page views used by page and mineRow come from the Fragment returned here, so they
        // exist only if that instance is the one attached with its view created.
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(index);
    }

    private static View page(MainActivity main) {
        return fragment(main, 0).getView();
    }

    private static View tab(MainActivity main, int index) {
        // The tab bar is searched among the pager's siblings, and its tab views are taken as the
        // children of the CommonTabLayout's first child.
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.viewpager).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof CommonTabLayout) {
                return ((ViewGroup) ((ViewGroup) bar.getChildAt(i)).getChildAt(0)).getChildAt(index);
            }
        }
        throw new AssertionError("no tabs");
    }

    private static View mineRow(MainActivity main, String title) {
        RecyclerView menu = fragment(main, 3).getView().findViewById(R.id.recyclerview);
        Waits.until(() -> true);
        return Screens.rowShowing(menu, title);
    }

    /** A finger tap on a list row, held a little longer than the tap timeout as people do. */
    private static void tap(View row) {
        // The row's parent must be the RecyclerView, or the cast fails.
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down at t and up at t+150, with the looper moved 150 ms between them, so the list sees a
        // press of that length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
        Waits.until(() -> true);
    }

    private static Intent next(android.app.Activity from) {
        // Each call removes the Intent it returns from the queue and returns null when none is
        // left, so a second check sees only newer starts.
        return shadowOf(from).getNextStartedActivity();
    }

    private static String url(Intent intent, Class<?> screen) {
        // Checks the target screen first, then returns its url extra.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }
}
