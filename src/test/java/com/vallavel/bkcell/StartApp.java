/*
 * Drives one launch from start to finish and prints what each screen shows instead of asserting on
 * it. It starts the local server and resolves the launcher intent through StartTest. It builds the
 * splash screen and waits for its countdown label, then moves the main looper's clock past the
 * countdown to collect the intent the splash started. That intent builds MainActivity, and each
 * pager page is selected in turn and its texts are printed through Screens. Between steps, Waits
 * pumps the main looper so that network callbacks land before the next read.
 */
package com.vallavel.bkcell;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.vallavel.bkcell.ui.MainActivity;
import com.vallavel.bkcell.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): launches the app from its launcher intent
 * under Robolectric with the stand-in server, and prints what each screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Waits.server();
        Intent launch = StartTest.launcherIntent();
        System.out.println("== launcher intent -> " + launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // the countdown label shows once the server's poster has loaded
        Waits.until(() -> splash.findViewById(R.id.tv_time).getVisibility() == View.VISIBLE);
        // Assumes the poster image is the first child of the first child of the splash frame; if
        // the layout nests it differently, this cast or lookup fails before anything is printed.
        ImageView poster = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(R.id.fl_splash)).getChildAt(0)).getChildAt(0);
        System.out.println("== SplashActivity shows a " + poster.getDrawable().getIntrinsicWidth() + "x"
                + poster.getDrawable().getIntrinsicHeight() + " poster from the server, and: " + Screens.texts(splash.getWindow().getDecorView()));
        // Robolectric's paused looper never moves on its own. Advancing 3600 ms of looper time
        // runs every delayed post due in that window, and that is what lets the splash hand over
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("== countdown over -> " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A condition that is already true skips the loop in Waits.until, but until still idles
        // the main looper once, so posts queued during setup run first.
        Waits.until(() -> true);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The tab bar is taken to be the pager parent's second child; no id is used.
        CommonTabLayout tabs = (CommonTabLayout) ((ViewGroup) pager.getParent()).getChildAt(1);
        System.out.println("== MainActivity tabs: " + Screens.texts(tabs) + ", pages: " + pager.getAdapter().getCount());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            main.selectTab(i);
            Waits.until(() -> true);
            // getItem asks the adapter directly, so the fragment it returns may not be the one the
            // pager attached. A page without a view prints as [].
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            System.out.println("== tab " + i + " (" + page.getClass().getSimpleName() + ") shows: "
                    + (page.getView() == null ? "[]" : Screens.texts(page.getView())));
        }
    }
}
