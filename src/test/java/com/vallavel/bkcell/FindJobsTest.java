/*
 * Drives the app's find tab under Robolectric against a local ApiServer at WEB. It checks that
 * each of the three web pages loads its category URL with the expected cookies, where each kind of
 * link leads, that search builds its query URL, and how the video lists page, fail and retry. Each
 * test gets a fresh server from Waits.newProcess in setUp and reaches screens through the static
 * helpers at the end: openFindTab and bottomTabs find views by walking the hierarchy, and tap
 * climbs to the nearest clickable parent. held, layOut and size control when a RecyclerView binds
 * its rows, since binding at full height is what requests the next page. Config.pageSize is a
 * static shared by all tests, so setUp saves it and tearDown restores it after tests that shrink
 * it to 1.
 */
package com.vallavel.bkcell;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.model.User;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.ui.ContentActivity;
import com.vallavel.bkcell.ui.LoginForWebActivity;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.OrderListActivity;
import com.vallavel.bkcell.ui.SearchActivity;
import com.vallavel.bkcell.ui.fragment.FindItemFragment;
import com.vallavel.bkcell.ui.fragment.NativeFindFragment;
import com.vallavel.bkcell.ui.fragment.YSPFragment;
import com.vallavel.bkcell.ui.player.VideoListActivity;
import com.vallavel.bkcell.util.AESKit;
import com.vallavel.bkcell.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.jzvd.JZVideoPlayerStandard;
import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The find tab: its three list pages, where their links lead, search, and the video list.
 */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    /**
     * Every expected page, search and share URL is built from this base, and the assertions
     * compare whole strings, so it must match the base the app builds its URLs from or every URL
     * check fails.
     */
    private static final String WEB = "http://127.0.0.1:18089";

    /**
     * Reassigned from Waits.server() after a test stops the running one, so playCount and
     * failThenRetry always talk to the current server.
     */
    private ApiServer server;
    /**
     * Config.pageSize as it was before the test, put back in tearDown.
     */
    private int pageSize;

    @Before
    public void setUp() {
        server = Waits.newProcess();
        pageSize = Config.pageSize;
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so a test that set page size 1 cannot change
        // the paging of later tests in the same JVM.
        Config.pageSize = pageSize;
    }

    /**
     * Visits the three pages in order. For page i the pager must be at index i, the page's web
     * view must hold the list URL with codes[i], and the cookies for that URL must carry from and
     * role but no userid, because no one is logged in here.
     */
    @Test
    public void findTabShowsThreeListPagesEachLoadingItsCategoryWithTheCookies() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View find = openFindTab(main);
        assertTrue(Screens.texts(find).containsAll(Arrays.asList("发现", "云科普", "云北科", "云视频")));

        // codes and titles are parallel: titles[i] is the tab text tapped and codes[i] the
        // cateCode expected in that page's URL. For example, i = 1 taps 云北科 and expects
        // cateCode=ybk.
        String[] codes = {"ykp", "ybk", "ysp"};
        String[] titles = {"云科普", "云北科", "云视频"};
        for (int i = 0; i < 3; i++) {
            tap(find, titles[i]);
            ViewPager pages = find.findViewById(R.id.vp_tab);
            assertEquals(i, pages.getCurrentItem());
            String url = WEB + "/customer/find/list_no_tab?cateCode=" + codes[i];
            assertEquals(url, page(find, i).getUrl());
            String cookies = CookieManager.getInstance().getCookie(url);
            assertTrue(cookies, cookies.contains("from = android") && cookies.contains("role = customer"));
            assertFalse(cookies, cookies.contains("userid"));
        }
    }

    /**
     * Logs in as client 2 so the page's cookies carry the encrypted user id, then feeds the page's
     * WebViewClient one URL of each kind. tel and sms start dial and send intents, a find link
     * with a fragment switches the main pager, the order list opens its screen, a counselor link
     * is left to the web view (false, nothing started), and a detail link opens ContentActivity
     * with the URL in the url extra.
     */
    @Test
    public void linksOnAFindPageGoToDialerMessagesFindTabOrdersOrTheContentScreen() {
        logIn(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View find = openFindTab(main);
        WebView page = page(find, 0);
        String cookies = CookieManager.getInstance().getCookie(page.getUrl());
        // The expected value is built the way the cookie must be: AESKit applied to the bytes of
        // the id written as the decimal string "2".
        assertTrue(cookies, cookies.contains("userid = " + new AESKit().encrypt("2".getBytes())));
        WebViewClient links = page.getWebViewClient();

        assertTrue(links.shouldOverrideUrlLoading(page, "tel:4008001234"));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        assertTrue(links.shouldOverrideUrlLoading(page, "sms:10690000"));
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:10690000", sms.getDataString());

        // Moves the main pager to index 1 first, so the jump to index 2 below shows that the #ybk
        // link moved it rather than it already being there.
        tap(bottomTabs(main), "细胞");
        ViewPager tabs = main.findViewById(R.id.viewpager);
        assertEquals(1, tabs.getCurrentItem());
        assertTrue(links.shouldOverrideUrlLoading(page, WEB + "/customer/find#ybk"));
        assertEquals(2, tabs.getCurrentItem());

        assertTrue(links.shouldOverrideUrlLoading(page, WEB + "/customer/order/list"));
        assertEquals(OrderListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // false means the web view loads this URL itself, so no screen is started and
        // getNextStartedActivity returns null.
        assertFalse(links.shouldOverrideUrlLoading(page, WEB + "/customer/counselor"));
        assertNull(shadowOf(main).getNextStartedActivity());

        String detail = WEB + "/customer/find/detail?infoId=5";
        assertTrue(links.shouldOverrideUrlLoading(page, detail));
        Intent content = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(detail, content.getStringExtra("url"));
    }

    /**
     * Without logIn the prefs hold no userid, so the order link leads to the web login screen
     * instead of OrderListActivity.
     */
    @Test
    public void orderLinksOnAFindPageAskALoggedOutUserToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = page(openFindTab(main), 1);
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, WEB + "/customer/order/list"));
        assertEquals(LoginForWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The find tab's search passes type "2" to SearchActivity, whose query URL carries the typed
     * words as param along with that type.
     */
    @Test
    public void searchOpensTheSearchScreenWhichLoadsTheWordsTyped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openFindTab(main).findViewById(R.id.iv_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("type"));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText words = search.findViewById(R.id.search_find);
        words.setText("免疫");
        // Sends the keyboard's search action straight to the field, as the search key would, with
        // no button tapped.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search results view is the platform WebView, unlike the find pages, so its loaded
        // URL and client are read through the Robolectric shadow.
        android.webkit.WebView results = search.findViewById(R.id.webview);
        assertEquals(WEB + "/customer/search?param=免疫&type=2", shadowOf(results).getLastLoadedUrl());

        // a result opens in its own screen; back from there, the next search shows here again
        String detail = WEB + "/customer/find/detail?infoId=6";
        assertTrue(shadowOf(results).getWebViewClient().shouldOverrideUrlLoading(results, detail));
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(detail, open.getStringExtra("url"));
        Robolectric.buildActivity(ContentActivity.class, open).setup().pause().stop().destroy();
        words.setText("细胞");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(WEB + "/customer/search?param=细胞&type=2", shadowOf(results).getLastLoadedUrl());
    }

    @Test
    public void videoListShowsTheCategorysVideosCountsAWatchAndSharesOne() {
        // the player reports its start through the listener MainActivity sets
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class);
        intent.putExtra("type", "ysp01");
        intent.putExtra("typeName", "营养早餐");
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        RecyclerView list = videos.findViewById(R.id.recyclerview);
        // Rows exist only after the explicit measure and layout below, which gives getChildAt(0) a
        // row to return.
        Waits.until(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("营养早餐", videos.getTitle().toString());
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("五分钟燕麦粥", "全麦三明治")));

        View row = list.getChildAt(0);
        // Video 1's PlayCount before the play; the wait below expects exactly one more, that is,
        // one recorded watch for one start.
        int before = playCount(1);
        // Gives the context an active, connected Wi-Fi network before the start tap, so the play
        // happens under that network state.
        ConnectivityManager net = (ConnectivityManager) videos.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ((JZVideoPlayerStandard) row.findViewById(R.id.videoplayer)).startButton.performClick();
        Waits.until(() -> playCount(1) == before + 1);

        row.findViewById(R.id.iv_share).performClick();
        // The test takes the last entry of ShareAction.shared as the share the tap just made.
        UMWeb shared = (UMWeb) ShareAction.shared.get(ShareAction.shared.size() - 1).getMedia();
        assertEquals(WEB + "/customer/find/detail_video?infoId=1&inviteCode=-1", shared.getUrl());
        assertEquals("五分钟燕麦粥", shared.getTitle());
    }

    /**
     * Recreating MainActivity builds new fragments. Taps on the new find view must still drive its
     * pager, and page 1 must keep its ybk URL after moving to it and back to page 0.
     */
    @Test
    public void findTabPagesStillSwitchAfterTheScreenIsRecreated() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        openFindTab(screen.get());
        screen.recreate();
        View find = openFindTab(screen.get());
        tap(find, "云北科");
        tap(find, "云科普");
        assertEquals(WEB + "/customer/find/list_no_tab?cateCode=ybk", page(find, 1).getUrl());
    }

    /**
     * With pageSize 1 the first page holds one video. Each of three failures of the next page must
     * show its own toast and leave the swipe enabled and not spinning. A fresh server and
     * onRefresh then reload it, and at the end both videos are listed.
     */
    @Test
    public void aVideoListPageThatFailsStopsTheSpinnerAndAPullLoadsAgain() {
        Config.pageSize = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class);
        intent.putExtra("type", "ysp");
        // Only create() runs here, so held can take the list out of the window's layout before
        // start and resume trigger the first load.
        ActivityController<VideoListActivity> screen = Robolectric.buildActivity(VideoListActivity.class, intent).create();
        RecyclerView list = held(screen.get().findViewById(R.id.recyclerview));
        VideoListActivity videos = screen.start().resume().visible().get();
        SwipeRefreshLayout swipe = videos.findViewById(R.id.swiperefreshlayout);
        // this list shows no footer (its adapter counts only the videos): a pull loads again
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        String path = "/api/video/getpage_by_code";
        // failures[i] and toasts[i] are parallel. A status-1 answer with message 停服 gives that
        // toast, a body that is not JSON gives the data-error toast, and a stopped server makes
        // the request itself fail and gives loading_error.
        Runnable[] failures = {() -> server.answerNext(path, "{\"status\":1,\"msg\":\"停服\"}"),
                () -> server.answerNext(path, "not json"), server::stop};
        String[] toasts = {"停服", "网络数据异常:(", videos.getString(R.string.loading_error)};
        for (int i = 0; i < 3; i++) {
            failures[i].run();
            // Laying the list out at full height is what asks for the next page, which is the
            // request each armed failure meets.
            layOut(list);
            String toast = toasts[i];
            Waits.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(swipe.isEnabled());
            assertFalse(swipe.isRefreshing());
            // The third failure stopped the server, so every pass takes a running one again before
            // refreshing.
            server = Waits.server();
            videos.onRefresh();
            // Lets the refresh end before the next failure is armed.
            Waits.until(() -> !swipe.isRefreshing());
        }
        layOut(list);
        Waits.until(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(layOut(list).containsAll(Arrays.asList("五分钟燕麦粥", "全麦三明治")));
    }

    /**
     * Row counts are the adapter's and include the footer. With pageSize 1, the shares start at 2
     * (one article plus footer) and reach 3 after the retry, when both titles show. The video feed
     * starts at 4: slider, header, video and footer.
     */
    @Test
    public void findPagesOfSharesAndVideosGoOnPagingAfterFailures() {
        Config.pageSize = 1;
        RecyclerView shares = held(show(FindItemFragment.newInstance("ykp")).getView().findViewById(R.id.recyclerview));
        Waits.until(() -> shares.getAdapter().getItemCount() == 2);
        // Arms one status-1 answer for the next article page. After the footer tap, the retried
        // page must bring the count to 3.
        failThenRetry(shares, null, () -> server.answerNext("/api/article/getpage_by_code", "{\"status\":1,\"msg\":\"x\"}"), 3);
        assertTrue(layOut(shares).containsAll(Arrays.asList("四季养颜小贴士", "皮肤与免疫")));

        // slider, header, video, footer; the next page shows though the slider fails after it
        YSPFragment feed = show(YSPFragment.newInstance());
        RecyclerView list = held(feed.getView().findViewById(R.id.recyclerview));
        SwipeRefreshLayout swipe = feed.getView().findViewById(R.id.swiperefreshlayout);
        Waits.until(() -> list.getAdapter().getItemCount() == 4);
        server.answerNext("/api/video/getpage_by_code", "{\"status\":1,\"msg\":\"x\"}");
        layOut(list);
        Waits.until(() -> list.getAdapter().getItemCount() == 5);
        // Here the failure is a stopped server, and the swipe is passed so failThenRetry also
        // checks that it is enabled and not spinning.
        failThenRetry(list, swipe, server::stop, 7);
        assertTrue(layOut(list).containsAll(Arrays.asList("五分钟燕麦粥", "全麦三明治", "清蒸鲈鱼")));
        // the slider holds one page of featured videos
        assertEquals(1, ((ViewPager) ((ViewGroup) list.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        Waits.until(() -> list.getAdapter().getItemCount() == 8);

        // a new feed starts at page 1; a refresh answered with a bad body stops its spinner
        YSPFragment again = show(YSPFragment.newInstance());
        RecyclerView list2 = held(again.getView().findViewById(R.id.recyclerview));
        Waits.until(() -> list2.getAdapter().getItemCount() == 4);
        assertTrue(layOut(list2).contains("营养早餐"));
        Waits.until(() -> list2.getAdapter().getItemCount() == 5);
        // Arms the body that is not JSON on get_by_code, the path the refresh is expected to hit,
        // so the refresh fails with the data-error toast.
        server.answerNext("/api/video/get_by_code", "not json");
        again.onRefresh();
        Waits.until(() -> "网络数据异常:(".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) again.getView().findViewById(R.id.swiperefreshlayout)).isRefreshing());
    }

    /** The next page fails as fail makes it; the footer (last row) then shows so, and a tap on it asks again. */
    private void failThenRetry(RecyclerView list, SwipeRefreshLayout swipe, Runnable fail, int rows) {
        fail.run();
        // Polls through layOut so each check binds the rows again, because the failed footer text
        // shows only after a layout.
        Waits.until(() -> layOut(list).contains("加载失败，请点我重试"));
        if (swipe != null) {
            assertTrue(swipe.isEnabled());
            assertFalse(swipe.isRefreshing());
        }
        // A new server is needed when fail stopped the old one, and one is taken in every case so
        // both callers retry the same way.
        server = Waits.server();
        // At full height the list's last child is the footer; at 1 pixel high it might not be, and
        // the click would land elsewhere.
        size(list, 4000);
        list.getChildAt(list.getChildCount() - 1).performClick();
        // Lays out again so the rows of the retried page are bound and counted.
        layOut(list);
        Waits.until(() -> list.getAdapter().getItemCount() == rows);
    }

    /**
     * Keeps the list one pixel high, out of the window's layout passes, which would bind the footer
     * of a short page at once: only layOut, as a scroll to the end, asks for the next page.
     */
    private static RecyclerView held(RecyclerView list) {
        ((View) list.getParent()).setVisibility(View.GONE);
        size(list, 1);
        return list;
    }

    /** The texts of every row, laid out at once (binding the footer asks for the next page). */
    private static List<String> layOut(RecyclerView list) {
        // A 4000-pixel height leaves room for all the rows these tests load, so each row is bound
        // and its text read.
        size(list, 4000);
        List<String> texts = Screens.texts(list);
        // Shrinks back to 1 so later window layouts do not bind the footer again between calls.
        size(list, 1);
        return texts;
    }

    /**
     * EXACTLY specs make the list take 480 by height whatever its layout parameters say, and it is
     * then laid out at that size.
     */
    private static void size(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    /** A page that no screen shows yet, in a screen of its own. */
    private static <F extends Fragment> F show(F page) {
        // A bare FragmentActivity gives the fragment a window and a manager. commitNow attaches it
        // at once, so getView() is not null when the caller reads it.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /**
     * Returns the PlayCount of the row whose Id is videoId, or -1 when no row has that id, a value
     * no real count takes.
     */
    private int playCount(int videoId) {
        for (Object o : server.table("videos")) {
            if (((JSONObject) o).getIntValue("Id") == videoId) {
                return ((JSONObject) o).getIntValue("PlayCount");
            }
        }
        return -1;
    }

    /** Leaves the user logged in as the login screen does: prefs userid and user, from getdetail. */
    static void logIn(int clientId) {
        // Fetches the user from the running server, so the stored record is the server's. The body
        // is parsed as Result<User> through an anonymous TypeReference so the generic type
        // survives erasure.
        String body = AppTest.call(h -> CanYouAPI.getUser(clientId, h));
        User user = JSON.parseObject(body, new TypeReference<Result<User>>() {
        }).getData();
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "userid", user.getId());
        SPUtils.put(app, "user", JSON.toJSONString(user));
    }

    /** Taps the bottom tab 发现 and returns the find tab's view. */
    private static View openFindTab(MainActivity main) {
        tap(bottomTabs(main), "发现");
        // Searches the fragment manager by type; throws when the tap left no NativeFindFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NativeFindFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no find tab");
    }

    /** MainActivity's bottom tab bar (the find tab holds another view with the id tab). */
    static View bottomTabs(MainActivity main) {
        // Looks only among the pager's siblings, so the find tab's own view with id tab, which
        // sits inside the pager, is never matched.
        ViewGroup screen = (ViewGroup) main.findViewById(R.id.viewpager).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.tab) {
                return screen.getChildAt(i);
            }
        }
        throw new AssertionError("no tab bar");
    }

    /** The web view of the find tab's page i. */
    private static WebView page(View find, int i) {
        ViewPager pages = find.findViewById(R.id.vp_tab);
        // The fragment returned by getItem(i) must already have a view, or getView() is null and
        // this throws.
        Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(i);
        return page.getView().findViewById(R.id.webview);
    }

    /** Taps the view showing this text, as a finger on its clickable frame would. */
    static void tap(View root, String text) {
        View target = withText(root, text);
        if (target == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Climbs from the text view to the first ancestor with a click listener. If none has one,
        // the loop stops at the top View and that is clicked. For example, a tab label inside a
        // clickable frame clicks the frame.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    private static View withText(View view, String text) {
        // contentEquals compares characters, so a spanned or other CharSequence text matches as
        // well as a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first, children in index order, first match wins, so of two views with the same
        // text the earlier one in the tree is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
