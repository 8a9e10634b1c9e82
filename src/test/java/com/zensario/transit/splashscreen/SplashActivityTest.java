/*
 * Checks that the splash still moves on to nearby stops when the server cannot be reached. A free
 * port is reserved and released so nothing listens on it, and transit.server points there. The
 * finally block calls AppRun.server to restore the shared local server for later tests.
 */
package com.zensario.transit.splashscreen;

import static org.junit.Assert.assertTrue;

import com.zensario.transit.AppRun;
import com.zensario.transit.nearbystops.ui.NearbyStopsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashActivityTest {

    /** With the server down the settings fail, and the splash still opens nearby stops. */
    @Test
    public void serverDownStillMovesOn() throws Exception {
        int port;
        // The socket closes before the app runs, so connections to that port are refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("transit.server", "http://127.0.0.1:" + port);
        try {
            AppRun.deviceAt(44.9778, -93.2650);
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(AppRun.idleUntil(() -> splash.isFinishing(), 10000));
            assertTrue(AppRun.next(splash) instanceof NearbyStopsActivity);
        } finally {
            AppRun.server();
        }
    }
}
