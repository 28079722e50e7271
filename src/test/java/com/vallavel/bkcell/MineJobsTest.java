/*
 * Checks the Mine tab of MainActivity under Robolectric against a local ApiServer: what it shows
 * logged out and logged in, which screen each menu row opens, sharing the app, and the QR scan
 * flow. Scans run QRCodeActivity for real. qrImage draws a code with ZXing into a PNG in the
 * pictures directory, scan hands that file to QRCodeActivity as a picked image and returns its
 * result intent, and receiveResult passes that intent back to MainActivity, whose handling decides
 * the next screen or toast. The Config qualifiers give a tall screen, and mineTab reaches the tab
 * by its position in the tab row.
 */
package com.vallavel.bkcell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;
import com.vallavel.bkcell.ui.ContentActivity;
import com.vallavel.bkcell.ui.LoginActivity;
import com.vallavel.bkcell.ui.LoginForWebActivity;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.QRCodeActivity;
import com.vallavel.bkcell.ui.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab: header, menu marks, sharing the app, and the QR scan handed back to MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MineJobsTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = Waits.newProcess();
    }

    /**
     * Logged out, the header shows 点击登录 and -- for both amounts. The share row and the avatar lead
     * to the web login, while 我的订单 leads to LoginActivity, and after logging in there the order
     * list opens.
     */
    @Test
    public void loggedOutMineShowsTheLoginEntryAndAMarkLogsInFirstThenOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        List<String> texts = Screens.texts(mine);
        assertTrue(texts.toString(), texts.contains("点击登录"));
        assertEquals("--", text(mine, R.id.tv_card_vip));
        assertEquals("--", text(mine, R.id.tv_card_coin));

        Screens.tapRow(mine.findViewById(R.id.recyclerview), "分享给朋友");
        assertEquals(LoginForWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.profile_image).performClick();
        assertEquals(LoginForWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Screens.tapRow(mine.findViewById(R.id.recyclerview), "我的订单");
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Runs the code login on this screen; LoginActivity then starts the screen it was opened
        // for.
        Screens.logIn(screen, "13800000001");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.vallavel.bkcell.ui.OrderListActivity", next.getComponent().getClassName());
    }

    /**
     * Logs in as client 1, then compares the header with the server's own records. The VIP count
     * is the client's coupons with Status 3, shown as "n 张", and the coin amount is
     * CellPointAmount, shown as "n 个".
     */
    @Test
    public void loggedInMineShowsTheUserAndAmountsAndEachMarkOpensItsScreen() {
        Screens.logIn("13800000001");
        JSONObject client = Waits.record("clients", "Id", 1);
        // Counted from the server's table rather than written in, so the expectation follows the
        // data the server holds.
        long vip = server.table("coupons").stream().map(o -> (JSONObject) o)
                .filter(c -> c.getIntValue("ClientId") == 1 && c.getIntValue("Status") == 3).count();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        Waits.until(() -> text(mine, R.id.tv_card_vip).equals(vip + " 张"));
        assertEquals(client.getIntValue("CellPointAmount") + " 个", text(mine, R.id.tv_card_coin));
        assertTrue(Screens.texts(mine).contains(client.getString("ClientName")));

        mine.findViewById(R.id.ll_card_vip).performClick();
        assertEquals("com.vallavel.bkcell.ui.CouponActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.ll_card_coin).performClick();
        // The coin card opens a page by URL with version=1 instead of naming a screen class.
        assertEquals("http://127.0.0.1:18089/customer/mine/cellpoints?version=1", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        mine.findViewById(R.id.profile_image).performClick();
        assertEquals("com.vallavel.bkcell.ui.MyProfilesActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Each pair is a row's text and the simple class name of the screen it must open. The loop
        // taps them in order and expects one started screen per tap.
        String[][] marks = {{"我的资料", "MyProfilesActivity"}, {"我的订单", "OrderListActivity"},
                {"我的细胞", "CellListActivity"}, {"我的提取", "EcikListActivity"}, {"我的基因", "GeneActivity"},
                {"申请成为顾问", "ApplyActivity"}, {"每日一图", "PosterActivity"},
                {"投诉与建议", "FeedBackActivity"}, {"设置", "SettingActivity"}};
        for (String[] mark : marks) {
            Screens.tapRow(mine.findViewById(R.id.recyclerview), mark[0]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(mark[0], next);
            assertEquals(mark[0], "com.vallavel.bkcell.ui." + mark[1], next.getComponent().getClassName());
        }

        // The count before and after shows the tap made exactly one share, and get(before) is that
        // new share.
        int before = ShareAction.shared.size();
        Screens.tapRow(mine.findViewById(R.id.recyclerview), "分享给朋友");
        assertEquals(before + 1, ShareAction.shared.size());
        ShareAction share = ShareAction.shared.get(before);
        UMWeb web = (UMWeb) share.getMedia();
        // The share URL is the APP_SHARE_URL string followed by the user id, 1 here.
        assertEquals(main.getString(R.string.APP_SHARE_URL) + "1", web.getUrl());
        assertEquals(main.getString(R.string.share_subject), web.getTitle());
        assertEquals(main.getString(R.string.share_content), share.getText());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The scan icon's request for result carries code 11107 and opens QRCodeActivity. A decoded
     * link gives result_type 1, and main then opens ContentActivity on the activity detail page
     * with id=1.
     */
    @Test
    public void qrIconScansAWeChatActivityLinkWhichOpensTheActivityPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mineTab(main).findViewById(R.id.iv_qrcode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // Drops the plain started entry this click recorded, so later reads of that queue see only
        // what the scan result starts.
        shadowOf(main).getNextStartedActivity();
        assertEquals(11107, scan.requestCode);
        assertEquals(QRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());

        Intent result = scan(scan.intent, qrImage("http://weixin.qq.com/q/bkcell-spring", "wx.png"));
        assertEquals(1, result.getIntExtra("result_type", 0));
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result);
        // The next screen is polled for with peek and only taken once it is there.
        Waits.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18089/customer/activity/detail?id=1", page.getStringExtra("url"));
    }

    /**
     * Three scans go through QRCodeActivity: a page link opens as ContentActivity, this app's
     * invite link is refused with a toast, and a blank image yields result_type 2 and a failure
     * toast. Last, a picked image under REQUEST_CODE_IMAGE is decoded by MainActivity itself and
     * shown as a toast.
     */
    @Test
    public void otherScannedTextsOpenAsPagesOrAreRefusedAndAPickedImageIsDecoded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);

        String article = "http://127.0.0.1:18089/customer/find/detail?infoId=3";
        Intent request = scanRequest(main, mine);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, scan(request, qrImage(article, "article.png")));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(article, page.getStringExtra("url"));

        // an invite code of this app is meant for WeChat
        request = scanRequest(main, mine);
        String invite = main.getString(R.string.APP_SHARE_URL) + "1";
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, scan(request, qrImage(invite, "invite.png")));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("请使用微信扫描此二维码:)", ShadowToast.getTextOfLatestToast());

        request = scanRequest(main, mine);
        Intent failed = scan(request, blankImage());
        assertEquals(2, failed.getIntExtra("result_type", 0));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, failed);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());

        // request 11108 (no screen of the app sends it): a picked image decoded in place
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Fully qualified because org.robolectric.annotation.Config is imported under the same
        // simple name.
        main.startActivityForResult(pick, com.vallavel.bkcell.Config.REQUEST_CODE_IMAGE);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrImage("hello", "hello.png"))));
        assertEquals("解析结果:hello", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private Intent scanRequest(MainActivity main, View mine) {
        // Takes the plain started entry off its queue so the assertNull checks after each result
        // see only what that result starts.
        mine.findViewById(R.id.iv_qrcode).performClick();
        shadowOf(main).getNextStartedActivity();
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Runs QRCodeActivity: it asks for an image, gets this file, and hands back what it read. */
    private static Intent scan(Intent intent, File image) {
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        // Clears the plain started queue before the picker request for result is read and
        // answered.
        shadowOf(qr).getNextStartedActivity();
        Intent pick = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(qr).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // QRCodeActivity must finish with RESULT_OK even when nothing is decoded; result_type in
        // the returned intent tells success from failure.
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        return shadowOf(qr).getResultIntent();
    }

    private static File qrImage(String text, String name) throws Exception {
        // Each true cell of the 300 by 300 matrix becomes a black pixel and each false one a white
        // pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return write(image, name);
    }

    private static File blankImage() throws Exception {
        // A new TYPE_INT_RGB image is all black, so it holds no code to read.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        return write(image, "blank.png");
    }

    private static File write(BufferedImage image, String name) throws Exception {
        // mkdirs because the directory may not exist yet; ImageIO.write replaces any earlier file
        // with the same name.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private static View mineTab(MainActivity main) {
        // the tab row under the pager (fragments hold views with the same id)
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewpager).getParent()).getChildAt(1);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        Waits.until(() -> true);
        // Returns the view of the first MineFragment, and throws if the tab click created none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no MineFragment");
    }

    private static String text(View root, int id) {
        // Fails with a ClassCastException or NullPointerException when the id is missing or is not
        // a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

}
