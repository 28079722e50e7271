/*
 * Checks the launch path from the launcher intent onward. The splash screen fetches its poster,
 * counts down and then hands over to MainActivity. Tapping the countdown skips straight there, a
 * malformed or empty poster answer still ends in MainActivity, and back followed by destroy starts
 * nothing later. Each test begins with Waits.newProcess, so app statics and server data from an
 * earlier test cannot leak in. Looper time is advanced explicitly with idleFor, because
 * Robolectric's paused looper otherwise holds delayed posts back.
 */
package com.vallavel.bkcell;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Waits.newProcess();
    }

    /** The launcher intent, resolved through the manifest as the launcher does. */
    static Intent launcherIntent() {
        // Resolves the MAIN/LAUNCHER activity from the merged manifest. The assertion below fails
        // at once if the manifest names a different entry screen.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void launcherOpensSplashWhichFetchesThePosterThenOpensMainWithFourTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        // The wait can end only while no activity has been started and the countdown has begun. A
        // hand-off that comes too early keeps the condition false until Waits.until's step limit
        // fails the test.
        Waits.until(() -> shadowOf(splash).getNextStartedActivity() == null && countdownStarted(splash));
        // changeImgUrl turns a bare file name into a server image address, for example
        // "poster.png" becomes an address ending in "/img/poster.png".
        assertTrue(splash.changeImgUrl("poster.png").endsWith("/img/poster.png"));
        // 3600 ms of looper time is enough to reach the countdown's end; the assertions below
        // depend on that hand-off having happened.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void tappingTheCountdownSkipsStraightToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Waits.until(() -> countdownStarted(splash));
        // A click runs synchronously under Robolectric, so the started intent is readable straight
        // away, without advancing the clock.
        splash.findViewById(R.id.tv_time).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aBrokenOrEmptyPosterAnswerStillCountsDownToMain() {
        // Tries two bodies in turn, one that is not JSON and one that is empty. Each body is
        // handed to answerNext for the poster path before that round's splash screen is built.
        for (String body : new String[]{"<html>", ""}) {
            Waits.server().answerNext("/api/poster/getwelcom_poster", body);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
            Waits.until(() -> countdownStarted(splash));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backDuringTheCountdownOpensNothingLater() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        Waits.until(() -> countdownStarted(controller.get()));
        // Back is pressed and the activity is then torn down completely. Advancing time afterwards
        // shows that no delayed start outlives the screen.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    private static boolean countdownStarted(Activity splash) {
        TextView time = splash.findViewById(R.id.tv_time);
        // An empty or initial label does not match the prefix and its trailing space, so it counts
        // as not started.
        return time.getText().toString().startsWith("跳过 ");
    }
}
