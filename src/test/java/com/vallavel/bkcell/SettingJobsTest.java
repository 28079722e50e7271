/*
 * Robolectric tests of the settings screen reached from the main screen's mine tab (tab 3).
 * openSettings starts MainActivity into mainCtl, optionally logs in through the login screen that
 * the avatar starts, waits for Data.seller, then taps the settings row and builds SettingActivity
 * from the started Intent. The local texts helper idles the main looper before reading a list so
 * its rows are laid out. After logout the test resumes the same main screen from mainCtl and finds
 * the mine fragment through the fragment manager.
 */
package com.vallavel.bkcell;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.ui.AboutActivity;
import com.vallavel.bkcell.ui.ChangeSellerActivity;
import com.vallavel.bkcell.ui.LoginForWebActivity;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.RegisterActivity;
import com.vallavel.bkcell.ui.SettingActivity;
import com.vallavel.bkcell.ui.fragment.MineFragment;
import com.vallavel.bkcell.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Taken fresh in setUp for each test and read for SMS codes and the relations table.
     */
    private ApiServer server;
    /**
     * Kept so the logout test can resume the same main screen and mine can search its fragments.
     */
    private ActivityController<MainActivity> mainCtl;

    @Before
    public void setUp() {
        server = Waits.newProcess();
    }

    @Test
    public void settingsClearTheCacheCheckForUpdatesOpenAboutAndChangeTheAdvisor() {
        // A new client registers with an advisor's phone as the invite code, so later settings
        // must offer the advisor change for that advisor.
        String phone = "13800042001";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.edt_login_num)).setText(phone);
        register.findViewById(R.id.btn_captcha).performClick();
        // The wait reads the server's last code directly instead of a toast.
        Waits.until(() -> server.lastCode(phone) != null);
        ((EditText) register.findViewById(R.id.edt_login_captcha)).setText(server.lastCode(phone));
        ((EditText) register.findViewById(R.id.edt_invite_code)).setText("13900000001");
        register.findViewById(R.id.btn_login).performClick();
        Waits.until(register::isFinishing);

        // Null because registration already logged in, so no login screen is used.
        SettingActivity settings = openSettings(null);
        RecyclerView rows = settings.findViewById(R.id.rv_set);
        // This client's rows start with the advisor change; the logout test's client lacks that
        // row.
        assertEquals(Arrays.asList("更换顾问", "清除缓存", "检查更新", "关于我们"), texts(rows));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_logout).getVisibility());

        Screens.tapRow(rows, "清除缓存");
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        Screens.tapRow(rows, "检查更新");
        // Checking for updates leaves the settings screen open.
        assertFalse(settings.isFinishing());
        Screens.tapRow(rows, "关于我们");
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Screens.tapRow(rows, "更换顾问");
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangeSellerActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("13900000001", change.getStringExtra("tel"));
    }

    @Test
    public void logoutOfAClientWhoCannotChangeAdvisorClearsTheLoginUnbindsPushAndTheMineTabShowsLoggedOut() {
        String phone = "13800000002";
        SettingActivity settings = openSettings(phone);
        assertEquals(Arrays.asList("清除缓存", "检查更新", "关于我们"), texts(settings.findViewById(R.id.rv_set)));
        // The client's account is in the relations table before logout, and RongIM.token is set so
        // its clearing can be seen.
        assertTrue(server.table("relations").toJSONString().contains("\"Account\":\"" + phone + "\""));
        RongIM.token = "token-of-" + phone;

        settings.findViewById(R.id.tv_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirmed logout posts before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        // The saved login is reset to userid 0 and an empty user.
        assertEquals(0, (int) (Integer) SPUtils.get(settings, "userid", 0));
        assertEquals("", SPUtils.get(settings, "user", ""));
        assertNull(RongIM.token);
        // The server side is removed asynchronously, so the test waits until the relations table
        // no longer holds the account.
        Waits.until(() -> !server.table("relations").toJSONString().contains("\"Account\":\"" + phone + "\""));

        // Resuming the main screen makes the mine tab reread the login state.
        mainCtl.pause().resume();
        MineFragment mine = mine();
        assertTrue(Screens.texts(mine.getView()).contains("点击登录"));
        mine.getView().findViewById(R.id.profile_image).performClick();
        assertEquals(LoginForWebActivity.class.getName(), shadowOf(mainCtl.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the app on the main screen, logs in from the mine tab's avatar (unless logged in) and taps its settings row. */
    private SettingActivity openSettings(String loginPhone) {
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        main.selectTab(3);
        if (loginPhone != null) {
            // The avatar starts the login screen; it is built from that Intent and logged in
            // there, then the main screen is paused and resumed to pick up the login.
            main.findViewById(R.id.profile_image).performClick();
            LoginForWebActivity login = Robolectric.buildActivity(LoginForWebActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            Screens.logIn(login, loginPhone);
            mainCtl.pause().resume();
        }
        // Both paths wait until the advisor is loaded, since the settings rows depend on it.
        Waits.until(() -> Data.seller != null);

        Screens.tapRow(mine().getView().findViewById(R.id.recyclerview), "设置");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private MineFragment mine() {
        // Searches the attached fragments rather than the pager adapter, so it finds the live mine
        // tab.
        for (Fragment f : mainCtl.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no mine tab");
    }

    private static List<String> texts(View view) {
        // Idles first so rows added by posted work are counted.
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.texts(view);
    }
}
