/*
 * Sends the broadcasts the push and chat services deliver and checks what the app does with them:
 * storing the registration id, posting notifications, marking the advisor tab and showing a notice
 * popup. push sends one custom message and then waits once; loggedInMain logs in by phone and
 * waits until tab 0's page shows the customer name. tabs, tab and dot walk the view tree to the
 * tab strip, one tab and its unread mark, and onlyNotification asserts exactly one notification
 * has been posted.
 */
package com.vallavel.bkcell;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.MessageActivity;
import com.vallavel.bkcell.ui.ShareContentActivity;
import com.vallavel.bkcell.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Waits.newProcess();
        // The application the broadcasts are sent through and whose shadow records started screens
        // and popups.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pushServiceRegistrationIdIsStored() {
        // The app's package goes in as the category, which the receiver matches along with the
        // action.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-7"));
        // The id reaches Data.regId after the broadcast is handled; the preference check then
        // shows it was saved as well.
        Waits.until(() -> "reg-7".equals(Data.regId));
        assertEquals("reg-7", SPUtils.get(app, "regId", ""));
    }

    @Test
    public void sharedContentMessageBecomesANotificationOpeningTheSharedPage() {
        MainActivity main = loggedInMain("13800000708");
        // Type 4 with a url marks shared content.
        push("春季讲座开始报名", "{\"type\":4,\"url\":\"" + CanYouUrl.WEB_URL + "/customer/find/detail?infoId=1\"}");
        assertEquals(4, Data.message.getCustomContent().getType());
        Notification note = onlyNotification();
        // The title is fixed text while the pushed content becomes the body; the pushed title is
        // empty.
        assertEquals("您有一条新消息", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("春季讲座开始报名", note.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent.
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(ShareContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(CanYouUrl.WEB_URL + "/customer/find/detail?infoId=1", open.getStringExtra("url"));
        // Shared content leaves the advisor tab's mark off.
        assertFalse(dot(main).isShown());
    }

    @Test
    public void otherMessagesMarkTheAdvisorTabAndNotifyOrRefreshTheAdvisorWhenOnIt() {
        MainActivity main = loggedInMain("13800000708");
        // Moving to tab 1 takes the user off the advisor tab, so the message below marks it and
        // posts a notification.
        tab(main, 1).performClick();
        push("订单状态已更新", "{\"type\":2}");
        assertTrue(dot(main).isShown());
        Intent open = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());

        // Back on tab 0 the mark goes and the earlier message shows in the notice popup.
        tab(main, 0).performClick();
        assertFalse(dot(main).isShown());
        Waits.until(() -> notice().contains("订单状态已更新"));
        // Arrives while on tab 0, so it shows in the popup instead.
        push("顾问向您推荐了新服务", "{\"type\":1}");
        Waits.until(() -> notice().contains("顾问向您推荐了新服务"));
        assertTrue(notice().toString(), String.join("", notice()).contains("王顾问"));
        // Still one notification: the message received on tab 0 posted none.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void tappingAChatNotificationOpensTheMainScreen() {
        app.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_ARRIVED").setPackage(app.getPackageName()));
        // The condition holds at once; the call only lets the broadcast be handled before
        // checking.
        Waits.until(() -> true);
        // A chat message arriving starts no screen by itself.
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_CLICKED").setPackage(app.getPackageName()));
        Waits.until(() -> true);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void messagesOpenedAloneShowTheMessagesPageAndBackGoesToTheMainScreen() {
        MainActivity main = loggedInMain("13800000708");
        tab(main, 1).performClick();
        push("您有新的消息", "{\"type\":2}");
        Intent fromNotification = shadowOf(onlyNotification().contentIntent).getSavedIntent();

        // Built from the notification's intent, as a tap on it would start it.
        MessageActivity alone = Robolectric.buildActivity(MessageActivity.class, fromNotification).setup().get();
        WebView page = alone.findViewById(R.id.webview);
        assertEquals(CanYouUrl.WEB_URL + "/customer/message", shadowOf(page).getLastLoadedUrl());
        // As the task's root, home starts MainActivity and finishes, so the user is not left
        // outside the app.
        shadowOf(alone).setIsTaskRoot(true);
        shadowOf(alone).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alone.isFinishing());

        MessageActivity inApp = Robolectric.buildActivity(MessageActivity.class, fromNotification).setup().get();
        // Not the task's root: home starts nothing, leaving the screen underneath to show.
        shadowOf(inApp).setIsTaskRoot(false);
        shadowOf(inApp).clickMenuItem(android.R.id.home);
        assertNull(shadowOf(inApp).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ steps

    /** A custom message as the push service delivers it to the app. */
    private void push(String content, String extras) {
        // TITLE is empty, MESSAGE carries the text and EXTRA the JSON whose type chooses what the
        // app does.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "").putExtra("cn.jpush.android.MESSAGE", content)
                .putExtra("cn.jpush.android.EXTRA", extras));
        Waits.until(() -> true);
    }

    private MainActivity loggedInMain(String phone) {
        Screens.logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View seller = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(0).getView();
        // Tab 0's page is read from the pager's adapter; a non-empty customer name shows the user
        // has loaded.
        Waits.until(() -> ((TextView) seller.findViewById(R.id.tv_customer_name)).length() > 0);
        return main;
    }

    /** What the showing notice popup says. */
    private List<String> notice() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Empty when no popup was shown or the latest one is dismissed.
        return popup == null || !popup.isShowing() ? Collections.<String>emptyList() : Screens.texts(popup.getContentView());
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static ViewGroup tabs(MainActivity main) {
        // Searches the pager's siblings for the CommonTabLayout, whose first child holds the tab
        // views; fails with "no tabs" if none is found.
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.viewpager).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof CommonTabLayout) {
                return (ViewGroup) ((ViewGroup) bar.getChildAt(i)).getChildAt(0);
            }
        }
        throw new AssertionError("no tabs");
    }

    private static View tab(MainActivity main, int index) {
        return tabs(main).getChildAt(index);
    }

    /** The unread mark on the advisor tab. */
    private static View dot(MainActivity main) {
        // The second child of tab 0's view.
        return ((ViewGroup) tab(main, 0)).getChildAt(1);
    }
}
