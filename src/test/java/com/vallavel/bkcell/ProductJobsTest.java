/*
 * Exercises the main screen's cells tab, the product detail screen and the version compare screen
 * against ApiServer data, checking what is shown and which screen each tap starts. openCellsTab
 * reaches the tab through the view tree beside the ViewPager, waits for the grid and lets layout
 * settle, after which row returns the bound row at an adapter position. Each tap is checked by
 * taking the next started intent from the activity's shadow, so every click is followed by one
 * getNextStartedActivity call. The logged-in tests store client 51 through Screens.logInAs; the
 * logged-out buy test leaves that step out.
 */
package com.vallavel.bkcell;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallavel.bkcell.ui.CompareActivity;
import com.vallavel.bkcell.ui.LoginActivity;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.MyProductDetailActivity;
import com.vallavel.bkcell.ui.OrderActivity;
import com.vallavel.bkcell.ui.ProductDetailActivity;
import com.vallavel.bkcell.ui.fragment.ProductDetailFragment;
import com.vallavel.bkcell.util.LoginCarrier;
import com.vallavel.bkcell.util.LoginInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cells tab and the product detail screen: the product lists, the detail page, buy and upgrade.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProductJobsTest {

    /**
     * The ApiServer for this test; answerNext on it replaces one reply of the product list
     * endpoint.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Waits.newProcess();
    }

    @Test
    public void cellsTabListsBothShelvesAndItsItemsOpenTheDetailPageAndTheOrder() {
        // Logged in before MainActivity is built, so the buy button below goes straight to the
        // order.
        Screens.logInAs(51);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = openCellsTab(main);
        List<String> shown = Screens.texts(grid);
        // "往期产品" heads the older shelf, so these texts need both product lists loaded; "￥19,800"
        // is the standard edition's price.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("免疫细胞储存 标准版", "￥19,800",
                "免疫细胞储存 升级版", "健康基因检测", "往期产品", "免疫细胞储存 基础版", "肿瘤早筛基因检测")));
        // The older shelf's header comes after "健康基因检测", so the older shelf follows the current
        // one in the grid.
        assertTrue(shown.indexOf("往期产品") > shown.indexOf("健康基因检测"));

        // Row 0 is product 101; tapping its ll_product area opens MyProductDetailActivity with the
        // product id under "pid".
        row(grid, 0).findViewById(R.id.ll_product).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MyProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("pid", 0));

        // The buy label on the same row starts OrderActivity for the same product, with no login
        // step since the user is logged in.
        row(grid, 0).findViewById(R.id.tv_buy).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(101, order.getIntExtra("pid", 0));

        // off shelf: only a product of type code 05 opens its page
        row(grid, 4).findViewById(R.id.ll_product).performClick();
        // A null here means the tap on row 4 started no screen at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        row(grid, 5).findViewById(R.id.ll_product).performClick();
        assertEquals(105, shadowOf(main).getNextStartedActivity().getIntExtra("pid", 0));
    }

    @Test
    public void aShelfWithoutGroupsLeavesTheOtherShelfShown() {
        // The next product list request answers with an empty data array, so the current shelf has
        // nothing to show while the older shelf still appears.
        server.answerNext("/api/product/getlist", "{\"status\":0,\"msg\":\"ok\",\"data\":[]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> shown = Screens.texts(openCellsTab(main));
        assertTrue(shown.containsAll(Arrays.asList("往期产品", "免疫细胞储存 基础版")));
        assertFalse(shown.contains("免疫细胞储存 标准版"));
    }

    @Test
    public void buyingWhenLoggedOutAsksForLoginWhichThenOpensTheOrder() {
        // Nobody is logged in here, so the buy tap is held back for login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = openCellsTab(main);
        // Row 1 is product 102.
        row(grid, 1).findViewById(R.id.tv_buy).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The login intent carries under LoginInterceptor.INVOKER a parcelable carrier of the
        // held-back action; invoking it with main replays that action, which starts the order for
        // 102.
        LoginCarrier carrier = login.getParcelableExtra(LoginInterceptor.INVOKER);
        carrier.invoke(main);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(102, order.getIntExtra("pid", 0));
    }

    @Test
    public void productDetailShowsTheProductAndItsTabsAndOpensBuyAndUpgrade() {
        Screens.logInAs(51);
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("pid", 101)).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The name appears only once the product has loaded; settle then lets the tabs and their
        // lists bind before the other texts are read.
        Waits.until(() -> Screens.texts(screen).contains("免疫细胞储存 标准版"));
        settle();
        assertTrue(Screens.texts(screen).containsAll(Arrays.asList("优惠价：￥19,800", "产品详情", "服务流程", "立即购买")));
        ViewPager tabs = activity.findViewById(R.id.vp_tab);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) tabs.getAdapter();
        // The first tab's list has two pictures and the second one.
        assertEquals(2, pictures((ProductDetailFragment) pages.getItem(0)));
        assertEquals(1, pictures((ProductDetailFragment) pages.getItem(1)));

        activity.findViewById(R.id.btn_buy).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(101, order.getIntExtra("pid", 0));

        // ll_grade opens CompareActivity for the same product, 101.
        activity.findViewById(R.id.ll_grade).performClick();
        Intent compare = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompareActivity.class.getName(), compare.getComponent().getClassName());
        assertEquals(101, compare.getIntExtra("pid", 0));

        // without an order, a version's button starts a new order for it
        CompareActivity versions = Robolectric.buildActivity(CompareActivity.class, compare).setup().get();
        RecyclerView list = versions.findViewById(R.id.recyclerview);
        // Waits on laid-out children rather than adapter items, because the button is taken from a
        // child view.
        Waits.until(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        Intent upgrade = shadowOf(versions).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(102, upgrade.getIntExtra("pid", 0));
    }

    @Test
    public void anOffShelfProductHasNoBuyBar() {
        Screens.logInAs(51);
        // Product 104 is the older shelf's basic edition.
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("pid", 104)).setup().get();
        View screen = activity.getWindow().getDecorView();
        Waits.until(() -> Screens.texts(screen).contains("免疫细胞储存 基础版"));
        // GONE rather than INVISIBLE: the bar takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_buy).getVisibility());
    }

    /** Taps the cells tab and waits until its grid shows both shelves. */
    private static RecyclerView openCellsTab(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The tab strip is the second child of the pager's parent, and the strip's first child
        // holds the tab views; index 1 is the cells tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(1)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // Confirms the click switched the pager before its page is read.
        assertEquals(1, pager.getCurrentItem());
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // The older shelf's header is the sign that the grid has its data.
        Waits.until(() -> Screens.texts(page).contains("往期产品"));
        settle();
        // Looked up inside the page, not the activity, so a list with the same id on another tab
        // cannot be returned.
        return page.findViewById(R.id.recyclerview);
    }

    private static View row(RecyclerView list, int position) {
        // Gives a NullPointerException for a position not yet bound, which is why openCellsTab
        // calls settle first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int pictures(ProductDetailFragment tab) {
        // The tab's root view is the RecyclerView itself; the count is the adapter's items, bound
        // or not.
        return ((RecyclerView) tab.getView()).getAdapter().getItemCount();
    }

    /** Lets the layout pass run, which binds the rows of lists. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
