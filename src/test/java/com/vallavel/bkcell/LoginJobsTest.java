/*
 * Exercises the login and register screens under Robolectric against a local ApiServer. It covers
 * the SMS code flow from the Mine tab, the input checks made before any request, a login that
 * resumes the screen it interrupted, registration with an inviting advisor, the double-back exit,
 * and the no-network dialog. Codes are read back from the server with lastCode, and results are
 * checked in the userid and user prefs, the server's relations table, and the toasts shown.
 */
package com.vallavel.bkcell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;

import com.vallavel.bkcell.model.User;
import com.vallavel.bkcell.ui.LoginActivity;
import com.vallavel.bkcell.ui.LoginForWebActivity;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.OrderActivity;
import com.vallavel.bkcell.ui.ProductDetailActivity;
import com.vallavel.bkcell.ui.RegisterActivity;
import com.vallavel.bkcell.util.SPUtils;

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

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = Waits.newProcess();
    }

    /**
     * Goes from the avatar on tab 3 to the web login, requests a code, and logs in with the code
     * the server recorded for the phone. It then expects the prefs, the push binding, and the name
     * shown once the main screen resumes.
     */
    @Test
    public void mineTabAvatarOpensSmsLoginWhichStoresTheUserBindsPushAndShowsTheName() {
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        main.selectTab(3);
        main.findViewById(R.id.profile_image).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginForWebActivity.class.getName(), next.getComponent().getClassName());

        LoginForWebActivity login = Robolectric.buildActivity(LoginForWebActivity.class, next).setup().get();
        String phone = "13800000001";
        type(login, R.id.edt_login_num, phone);
        login.findViewById(R.id.btn_captcha).performClick();
        Waits.until(() -> ShadowToast.showedToast("验证码已发送"));
        // While a code is pending, the button's label is a countdown ending in 秒后重试.
        assertTrue(((Button) login.findViewById(R.id.btn_captcha)).getText().toString().endsWith("秒后重试"));

        type(login, R.id.edt_login_captcha, server.lastCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        Waits.until(login::isFinishing);
        assertTrue(ShadowToast.showedToast("登录成功"));
        // The server's account for this phone has id 1, so that is the userid that must be stored.
        assertEquals(1, (int) (Integer) SPUtils.get(login, "userid", 0));
        assertEquals(phone, JSON.parseObject((String) SPUtils.get(login, "user", ""), User.class).getPhoneNumber());
        // The relation must pair the phone with local-registration-id. It is waited for because it
        // may be written after the login screen has finished.
        Waits.until(() -> server.table("relations").toJSONString().contains("{\"Account\":\"" + phone + "\",\"DeviceToken\":\"local-registration-id\"}"));

        // Pausing and resuming makes the main screen show the stored user again, which is when the
        // name 张三 must appear.
        mainCtl.pause().resume();
        assertTrue(Screens.texts(main.findViewById(R.id.profile_image).getRootView()).contains("张三"));
    }

    /**
     * Checks made before the server is asked: an empty phone, a 7-digit phone, and a 2-digit code
     * each give their own toast. A wrong code and then a right code for an unregistered phone are
     * refused by the server, leaving the screen open and no userid stored.
     */
    @Test
    public void loginChecksPhoneAndCodeBeforeAskingTheServerAndLinksToRegister() {
        LoginForWebActivity login = Robolectric.buildActivity(LoginForWebActivity.class).setup().get();
        login.findViewById(R.id.btn_captcha).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_login_num, "1380000");
        login.findViewById(R.id.btn_captcha).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", ((Button) login.findViewById(R.id.btn_captcha)).getText().toString());

        String phone = "13800049999";
        type(login, R.id.edt_login_num, phone);
        type(login, R.id.edt_login_captcha, "12");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入4位验证码", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_captcha).performClick();
        Waits.until(() -> server.lastCode(phone) != null);
        // Picks a code sure to differ from the one sent: 1111 if the server sent 0000, otherwise
        // 0000.
        type(login, R.id.edt_login_captcha, server.lastCode(phone).equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();
        Waits.until(() -> ShadowToast.showedToast("验证码错误"));
        type(login, R.id.edt_login_captcha, server.lastCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        Waits.until(() -> ShadowToast.showedToast("该手机号未注册，请先注册"));
        assertFalse(login.isFinishing());
        // 0 is the default passed to SPUtils.get, so reading 0 means no userid was stored.
        assertEquals(0, (int) (Integer) SPUtils.get(login, "userid", 0));

        login.findViewById(R.id.tv_to_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Opening register also finishes the login screen.
        assertTrue(login.isFinishing());
    }

    /**
     * A logged-out buy tap on product 102 leads to LoginActivity. After login, that screen starts
     * OrderActivity with pid carried over, and a second buy tap goes straight there.
     */
    @Test
    public void screenThatNeedsLoginOpensAfterLoginWithItsExtras() {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("pid", 102);
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        Waits.until(() -> product.findViewById(R.id.ll_buy).getVisibility() == View.VISIBLE);
        product.findViewById(R.id.btn_buy).performClick();
        Intent next = shadowOf(product).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        String phone = "13800000001";
        type(login, R.id.edt_login_num, phone);
        login.findViewById(R.id.btn_captcha).performClick();
        Waits.until(() -> server.lastCode(phone) != null);
        type(login, R.id.edt_login_captcha, server.lastCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        Waits.until(login::isFinishing);
        Intent asked = shadowOf(login).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(102, asked.getIntExtra("pid", 0));
        assertEquals(1, (int) (Integer) SPUtils.get(login, "userid", 0));
        // userid is already set when the screen finishes, but the user JSON is waited for on its
        // own.
        Waits.until(() -> !((String) SPUtils.get(login, "user", "")).isEmpty());

        // logged in now, the same tap opens the screen straight away
        product.findViewById(R.id.btn_buy).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(product).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithAnInvitingAdvisorStoresTheNewUserAndBindsPush() {
        // the app starts on the main screen, which takes the push registration id
        Robolectric.buildActivity(MainActivity.class).setup();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = "13800041001";
        type(register, R.id.edt_login_num, phone);
        register.findViewById(R.id.btn_captcha).performClick();
        Waits.until(() -> server.lastCode(phone) != null);
        type(register, R.id.edt_login_captcha, server.lastCode(phone));
        // A 7-digit invite phone fails the format check with a toast, and the screen stays open
        // for a corrected one.
        type(register, R.id.edt_invite_code, "1390000");
        register.findViewById(R.id.btn_login).performClick();
        assertEquals("邀请人手机号码格式错误", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edt_invite_code, "13900000001");
        register.findViewById(R.id.btn_login).performClick();
        Waits.until(register::isFinishing);
        assertTrue(ShadowToast.showedToast("注册成功"));

        User user = JSON.parseObject((String) SPUtils.get(register, "user", ""), User.class);
        assertEquals(phone, user.getPhoneNumber());
        // The inviting phone must have set the new user's seller to 1.
        assertEquals(1, user.getSellerId());
        assertEquals(user.getId(), (int) (Integer) SPUtils.get(register, "userid", 0));
        Waits.until(() -> server.table("relations").toJSONString().contains("{\"Account\":\"" + phone + "\""));
        // The phone is also kept under input, which is why the next register screen below comes up
        // with it filled in.
        assertEquals(phone, SPUtils.get(register, "input", ""));

        // the same phone cannot register twice
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(phone, ((EditText) again.findViewById(R.id.edt_login_num)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        again.findViewById(R.id.btn_captcha).performClick();
        // Waits for any new toast, whatever its text, so the code request has been answered before
        // lastCode is read.
        Waits.until(() -> ShadowToast.shownToastCount() > toasts);
        type(again, R.id.edt_login_captcha, server.lastCode(phone));
        again.findViewById(R.id.btn_login).performClick();
        Waits.until(() -> ShadowToast.showedToast("该手机号已注册"));
        assertFalse(again.isFinishing());
    }

    /**
     * The first back shows the exit toast. After 1100 ms, past the one-second window, a second
     * back only shows it again (two toasts, nothing finished). A third back right after that
     * finishes the main screen and the separate login screen too.
     */
    @Test
    public void backTwiceWithinASecondOnTheMainScreenClosesEveryOpenScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginForWebActivity login = Robolectric.buildActivity(LoginForWebActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // idleFor advances the main looper's clock by 1100 ms and runs any delayed tasks due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }

    /**
     * With no active network, the captcha tap opens a dialog and the button keeps its label. The
     * dialog's positive button starts the Wi-Fi settings screen.
     */
    @Test
    public void withoutANetworkLoginOffersTheNetworkSettings() {
        LoginForWebActivity login = Robolectric.buildActivity(LoginForWebActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        type(login, R.id.edt_login_num, "13800000001");
        login.findViewById(R.id.btn_captcha).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络状态", shadowOf(dialog).getTitle().toString());
        assertEquals("当前网络不可用，是否前往设置？", shadowOf(dialog).getMessage().toString());
        assertEquals("获取验证码", ((Button) login.findViewById(R.id.btn_captcha)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
    }

    /**
     * Sets the field's text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
