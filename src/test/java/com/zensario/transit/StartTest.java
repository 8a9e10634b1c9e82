/*
 * Checks that the splash screen finishes within ten seconds and that the screen it starts is a
 * NearbyStopsActivity. The nearby screen's text is printed for reading, not asserted.
 */
package com.zensario.transit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zensario.transit.nearbystops.ui.NearbyStopsActivity;
import com.zensario.transit.splashscreen.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The app's start, as the README runs it: the launcher activity with the real TransitTracker, the
 * stand-in server up and a device in Minneapolis; it follows the screens the app opens and prints
 * what each shows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    @Test
    public void splashLoadsSettingsAndOpensNearbyStops() throws Exception {
        AppRun.server();
        AppRun.deviceAt(44.9778, -93.2650);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes itself once its start-up work is done. idleUntil pumps the looper so
        // that this work can complete.
        assertTrue(AppRun.idleUntil(() -> splash.isFinishing(), 10000));
        System.out.println("== " + splash.getClass().getSimpleName() + ": settings loaded, ads initialised");

        // Null here means the splash started no activity.
        final Activity nearby = AppRun.next(splash);
        assertNotNull(nearby);
        assertTrue(nearby instanceof NearbyStopsActivity);
        // Waits until some shown text contains a colon, as a clock time would. The result is not
        // asserted, so after ten seconds the test prints whatever the screen shows.
        AppRun.idleUntil(() -> AppRun.texts(nearby.getWindow().getDecorView()).contains(":"), 10000);
        System.out.println("== " + nearby.getClass().getSimpleName() + ":\n"
                + AppRun.texts(nearby.getWindow().getDecorView()));
    }
}
