package com.vallavel.bkcell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.unionpay.UPPayAssistEx;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.ui.AboutActivity;
import com.vallavel.bkcell.ui.CompareActivity;
import com.vallavel.bkcell.ui.ContentActivity;
import com.vallavel.bkcell.ui.HelpActivity;
import com.vallavel.bkcell.ui.LoginForWebActivity;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.MessageActivity;
import com.vallavel.bkcell.ui.MyDoctorActivity;
import com.vallavel.bkcell.ui.MyHealthActivity;
import com.vallavel.bkcell.ui.MyProductDetailActivity;
import com.vallavel.bkcell.ui.NoShareContentActivity;
import com.vallavel.bkcell.ui.OrderActivity;
import com.vallavel.bkcell.ui.ShareContentActivity;
import com.vallavel.bkcell.util.AESKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import standin.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screens on BaseWebActivity: cookies, where links lead, the page's bridge messages and sharing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebJobsTest.ShadowPageWebView.class)
public class WebJobsTest {

    /**
     * The port matches the 18089 that Waits.server starts, so every address built here reaches the
     * server the tests reset.
     */
    private static final String WEB = "http://127.0.0.1:18089";

    /**
     * Kept from newProcess so that forwardCount can read the server's tables directly.
     */
    private ApiServer server;

    /** As on a device, a javascript: address runs in the page and leaves the web view on its page. */
    @Implements(WebView.class)
    public static class ShadowPageWebView extends ShadowWebView {
        /** Whether any screen let the web contents be debugged from outside. */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            // Combined with OR, so one screen enabling debugging stays recorded even if a later
            // screen disables it. setUp clears the flag, because it is static and outlives a test.
            debugging |= enabled;
        }

        @Implementation
        protected void loadUrl(String url) {
            // Dropping javascript: addresses keeps getLastLoadedUrl on the page address; every
            // other address goes to the standard shadow, which records it.
            if (!url.startsWith("javascript:")) {
                super.loadUrl(url);
            }
        }
    }

    @Before
    public void setUp() {
        server = Waits.newProcess();
        // a fresh process: no tab selection pending
        Data.selectTable = false;
        ShadowPageWebView.debugging = false;
    }

    @Test
    public void contentPageCarriesTheLoginCookiesAndSharesWithTheInviteCodeCountingTheForward() throws Exception {
        FindJobsTest.logIn(2);
        String url = WEB + "/customer/find/detail?infoId=6";
        ContentActivity content = open(ContentActivity.class, "url", url);
        WebView page = content.findViewById(R.id.webview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(url);
        // The userid cookie holds the AESKit encryption of the user id's decimal text, here "2".
        // The expected text includes spaces around "=", so the match depends on that exact form.
        assertTrue(cookies, cookies.contains("userid = " + new AESKit().encrypt("2".getBytes())));
        assertTrue(cookies, cookies.contains("from = android") && cookies.contains("role = customer"));

        // Share is tapped before the page has finished loading, so only the toast is expected and
        // no share is recorded.
        shadowOf(content).clickMenuItem(R.id.menu_share);
        assertEquals("加载中，请稍后", ShadowToast.getTextOfLatestToast());

        // ShareAction.shared records each share, so the new share sits at index shares.
        int shares = ShareAction.shared.size();
        finishLoading(page);
        // The kinds map as the assertions below confirm: kind 1 gives the share title, kind 2 an
        // image name that becomes WEB + "/img/a6.png", and kind 3 the description.
        pageSays(page, "皮肤与免疫", 1);
        pageSays(page, "a6.png", 2);
        pageSays(page, "皮肤也是免疫屏障", 3);
        // Read before sharing, because the share raises the article's count on the server
        // asynchronously; the Waits.until at the end waits for it to rise by exactly one.
        int forwards = forwardCount(6);
        shadowOf(content).clickMenuItem(R.id.menu_share);
        assertEquals(shares + 1, ShareAction.shared.size());
        UMWeb shared = (UMWeb) ShareAction.shared.get(shares).getMedia();
        // The URL already has a query, so the invite code is appended with "&". Its value 2
        // matches the logged-in user.
        assertEquals(url + "&inviteCode=2", shared.getUrl());
        assertEquals("皮肤与免疫", shared.getTitle());
        assertEquals("皮肤也是免疫屏障", shared.getDescription());
        assertEquals(WEB + "/img/a6.png", shared.getThumb().getSource());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Waits.until(() -> forwardCount(6) == forwards + 1);
    }

    @Test
    public void linksOnAWebPageOpenTheirScreensOrLoadInPlace() {
        FindJobsTest.logIn(2);
        // Built first so that MainActivity exists and can be resumed after the product-list link
        // finishes the content screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ContentActivity content = open(ContentActivity.class, "url", WEB + "/customer/product/detail?id=2");
        WebView page = content.findViewById(R.id.webview);
        WebViewClient links = shadowOf(page).getWebViewClient();

        // Each handled link returns true. Here the compare link opens CompareActivity with pid=2
        // and orderId=7 read from the query as ints.
        assertTrue(links.shouldOverrideUrlLoading(page, WEB + "/customer/product/version_compare?pid=2&orderId=7"));
        Intent compare = shadowOf(content).getNextStartedActivity();
        assertEquals(CompareActivity.class.getName(), compare.getComponent().getClassName());
        assertEquals(2, compare.getIntExtra("pid", 0));
        assertEquals(7, compare.getIntExtra("orderId", 0));

        assertTrue(links.shouldOverrideUrlLoading(page, WEB + "/customer/order?pid=3"));
        Intent order = shadowOf(content).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(3, order.getIntExtra("pid", 0));

        // an order page with no product (the order list) loads in place
        String orders = WEB + "/customer/order/list";
        // An order address without pid starts no screen and is loaded in the same web view.
        assertTrue(links.shouldOverrideUrlLoading(page, orders));
        assertEquals(orders, shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(content).getNextStartedActivity());

        String detail = WEB + "/customer/find/detail?infoId=5";
        // A find-detail link opens a new ContentActivity that carries the full address as its url
        // extra.
        assertTrue(links.shouldOverrideUrlLoading(page, detail));
        Intent find = shadowOf(content).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), find.getComponent().getClassName());
        assertEquals(detail, find.getStringExtra("url"));

        String other = WEB + "/customer/product/question";
        // Any other page on the app's own host loads in place, and the cookie store still holds
        // the user id for it.
        assertTrue(links.shouldOverrideUrlLoading(page, other));
        assertEquals(other, shadowOf(page).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(other).contains("userid = "));
        assertNull(shadowOf(content).getNextStartedActivity());

        // another site's page gets no user id
        String outside = "http://pay.example.org/help";
        // A page on another host is loaded too, but no userid cookie is set for that host.
        assertTrue(links.shouldOverrideUrlLoading(page, outside));
        assertEquals(outside, shadowOf(page).getLastLoadedUrl());
        assertFalse(CookieManager.getInstance().getCookie(outside).contains("userid"));

        // a release build lets no web page of the screens or tabs be debugged from outside
        assertFalse(ShadowPageWebView.debugging);

        // The product-list link finishes the content screen; on MainActivity's next resume the
        // pager is expected on tab 1, which needs Data.selectTable cleared in setUp.
        assertTrue(links.shouldOverrideUrlLoading(page, WEB + "/customer/product"));
        assertTrue(content.isFinishing());
        main.pause().resume();
        assertEquals(1, ((ViewPager) main.get().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aLoggedOutUserIsSentToLogInFromOrderLinksAndToMainFromMessages() {
        // No logIn call here, and newProcess cleared the login statics, so the user counts as
        // logged out.
        ContentActivity content = open(ContentActivity.class, "url", WEB + "/customer/product/detail?id=2");
        WebView page = content.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, WEB + "/customer/order?pid=2"));
        assertEquals(LoginForWebActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());

        // A null value leaves the extra out. MessageActivity then sends the logged-out user to
        // MainActivity and finishes.
        MessageActivity messages = open(MessageActivity.class, "url", null);
        assertEquals(MainActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertTrue(messages.isFinishing());
    }

    @Test
    public void bridgeMessagesFromTheSitePayWithEachSdkAndInvite() throws Exception {
        ContentActivity content = open(ContentActivity.class, "url", WEB + "/customer/order/pay?orderId=1");
        WebView page = content.findViewById(R.id.webview);
        finishLoading(page);

        // The data's json field becomes the payment info, and mode "01" is expected alongside it.
        bridge(page, "unionpay", "{\"json\":\"tn-site-1\"}");
        assertEquals("tn-site-1", UPPayAssistEx.payInfo);
        assertEquals("01", UPPayAssistEx.mode);

        // wxpay's json field is itself an escaped JSON string. The latest alert dialog's message
        // is expected to match the one in this assertion.
        bridge(page, "wxpay", "{\"json\":\"{\\\"appid\\\":\\\"wx1\\\",\\\"prepayid\\\":\\\"p1\\\"}\"}");
        assertEquals("您还没有安装微信，请安装后再使用微信支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Toasts are cleared so that the wait ends only on the toast produced by the alipay
        // answer; the test only requires it not to be the success text.
        ShadowToast.reset();
        bridge(page, "alipay", "{\"json\":\"app_id=1&biz_content={}\"}");
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals("支付成功:)", ShadowToast.getTextOfLatestToast());

        int shares = ShareAction.shared.size();
        // The invite's json is a path relative to the site, so the shared URL is WEB prefixed to
        // it.
        bridge(page, "invites", "{\"json\":\"/customer/invite?code=2\",\"title\":\"邀请好友\",\"summary\":\"一起关注\"}");
        UMWeb invite = (UMWeb) ShareAction.shared.get(shares).getMedia();
        assertEquals(WEB + "/customer/invite?code=2", invite.getUrl());
        assertEquals("邀请好友", invite.getTitle());
        assertEquals("一起关注", invite.getDescription());
    }

    @Test
    public void aFileInputOnAPageOpensAChooserAndHandsThePickedFileToThePage() {
        ContentActivity content = open(ContentActivity.class, "url", WEB + "/customer/mine/feedback");
        WebView page = content.findViewById(R.id.webview);
        // A one-element array lets the callback lambda store the URIs it is handed.
        Uri[][] picked = new Uri[1][];
        // Minimal chooser parameters: open mode with image types only. The null title and intent
        // leave the app to build its own chooser.
        WebChromeClient.FileChooserParams input = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // Returning true means the screen has taken the callback and will answer it later.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked[0] = uris, input));
        ShadowActivity.IntentForResult chooser = shadowOf(content).getNextStartedActivityForResult();
        // The chooser intent wraps the actual GET_CONTENT request in EXTRA_INTENT, which carries
        // the accepted type.
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        Uri file = Uri.fromFile(new File("/sdcard/Pictures/photo.png"));
        // Delivering an OK result with the file as data should pass exactly that one URI to the
        // page's callback.
        shadowOf(content).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
    }

    @Test
    public void bridgeMessagesFromAnotherSiteAreIgnored() throws Exception {
        ContentActivity content = open(ContentActivity.class, "url", "http://pay.example.org/customer/order");
        WebView page = content.findViewById(R.id.webview);
        finishLoading(page);
        bridge(page, "unionpay", "{\"json\":\"tn-foreign-1\"}");
        // Checked with assertNotEquals, because payInfo is static and may still hold a value from
        // an earlier test; only this foreign value must not arrive.
        assertNotEquals("tn-foreign-1", UPPayAssistEx.payInfo);
    }

    @Test
    public void shareContentSharesTheContractsDownloadAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareContentActivity.class);
        intent.putExtra("url", WEB + "/upload/contract-1.pdf");
        intent.putExtra("down", WEB + "/customer/mine/download_contract?orderId=1");
        intent.putExtra("title", "小李-免疫细胞储存的合同");
        ShareContentActivity contract = Robolectric.buildActivity(ShareContentActivity.class, intent).setup().get();
        WebView page = contract.findViewById(R.id.webview);
        // The contract screen shows the file address, while the share below must use the separate
        // download address.
        assertEquals(WEB + "/upload/contract-1.pdf", shadowOf(page).getLastLoadedUrl());
        finishLoading(page);

        int shares = ShareAction.shared.size();
        shadowOf(contract).clickMenuItem(R.id.menu_share);
        ShareAction share = ShareAction.shared.get(shares);
        // The contract is shared to one fixed platform, with fixed description text rather than
        // page content.
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        UMWeb web = (UMWeb) share.getMedia();
        assertEquals(WEB + "/customer/mine/download_contract?orderId=1", web.getUrl());
        assertEquals("小李-免疫细胞储存的合同", web.getTitle());
        assertEquals("细胞云提示：如需打印请在微信pc客户端打开", web.getDescription());
    }

    @Test
    public void eachWebScreenLoadsItsPageWithTheCookies() {
        FindJobsTest.logIn(2);
        // A null title skips the title check for screens whose title is not asserted.
        check(open(NoShareContentActivity.class, "url", WEB + "/customer/mine/cellpoints"), "/customer/mine/cellpoints", null);
        check(open(AboutActivity.class, "url", null), "/customer/about_us", "关于我们");
        check(open(HelpActivity.class, "url", null), "/customer/help_center", "帮助中心");
        check(open(MyHealthActivity.class, "url", null), "/customer/mine/my_health", "我的健康");
        check(open(MyDoctorActivity.class, "url", null), "/customer/private_doctor", "私人医生");
        check(open(MessageActivity.class, "url", null), "/customer/message", "消息");
        // MyProductDetailActivity takes an int pid rather than a url, and builds the detail
        // address from it: pid 2 gives "/customer/product/detail?id=2".
        Intent product = new Intent(RuntimeEnvironment.getApplication(), MyProductDetailActivity.class).putExtra("pid", 2);
        check(Robolectric.buildActivity(MyProductDetailActivity.class, product).setup().get(), "/customer/product/detail?id=2", null);
    }

    /**
     * Asserts that a screen's web view last loaded WEB plus path, and that the cookie store holds
     * the encrypted user id 2 for that address. The activity title is checked too when title is
     * not null.
     */
    private static void check(Activity screen, String path, String title) {
        WebView page = screen.findViewById(R.id.webview);
        assertEquals(WEB + path, shadowOf(page).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(WEB + path).contains("userid = " + new AESKit().encrypt("2".getBytes())));
        if (title != null) {
            assertEquals(title, screen.getTitle().toString());
        }
    }

    /**
     * Builds and fully sets up the screen. A null value puts no extra in, so screens fall back to
     * their own address, as eachWebScreenLoadsItsPageWithTheCookies shows.
     */
    private static <T extends Activity> T open(Class<T> screen, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (value != null) {
            intent.putExtra(extra, value);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** What the web view tells its clients once the page has loaded. */
    private static void finishLoading(WebView page) {
        // Robolectric's web view loads nothing, so both load callbacks are fired by hand; a screen
        // waiting on either one then sees the page as loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
    }

    /** The page answering loadFinish's script through window.GetShareParam.processParam(value, kind). */
    private static void pageSays(WebView page, String value, int kind) throws Exception {
        // Fetches the object the screen registered under "GetShareParam". Reflection with
        // setAccessible is used because its class need not be public to this test.
        Object bridge = shadowOf(page).getJavascriptInterface("GetShareParam");
        Method processParam = bridge.getClass().getMethod("processParam", String.class, int.class);
        processParam.setAccessible(true);
        processParam.invoke(bridge, value, kind);
    }

    /** The page's callHandler(name, data), as the bridge hands the queue over: a yy:// address. */
    private static void bridge(WebView page, String handler, String data) throws Exception {
        // Builds a queue holding a single message in the handlerName/data form the bridge reads.
        JSONObject message = new JSONObject();
        message.put("handlerName", handler);
        message.put("data", data);
        String queue = "[" + message.toJSONString() + "]";
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The first address tells the client a queue is waiting; the second delivers the
        // URL-encoded queue as the fetch answer. Both must be taken by the client (return true).
        assertTrue(client.shouldOverrideUrlLoading(page, "yy://__QUEUE_MESSAGE__/"));
        assertTrue(client.shouldOverrideUrlLoading(page, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")));
    }

    /**
     * Looks the article up by its Id field in the server's table, not by list position.
     */
    private int forwardCount(int articleId) {
        for (Object o : server.table("articles")) {
            if (((JSONObject) o).getIntValue("Id") == articleId) {
                return ((JSONObject) o).getIntValue("ForwardCount");
            }
        }
        // -1 when no article has that Id, which can never equal an expected count.
        return -1;
    }
}
