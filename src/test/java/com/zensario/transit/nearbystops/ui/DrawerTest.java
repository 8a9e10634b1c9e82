/*
 * Starts the app at the nearby-stops screen, then fires three drawer items by id and checks the
 * intent each one starts. The first is a VIEW intent with a fixed URI. The second is a SENDTO
 * mailto intent with one recipient and a subject from resources. The third opens the About
 * activity, whose first shown text is the app name.
 */
package com.zensario.transit.nearbystops.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.zensario.transit.AboutActivity;
import com.zensario.transit.AppRun;
import com.zensario.transit.R;
import com.zensario.transit.splashscreen.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The drawer's contact and About entries, tapped on the nearby-stops screen the start opens.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DrawerTest {

    @Test
    public void contactEntriesOpenTheAgencyUriAndAnEmailAndAboutOpensItsScreen() throws Exception {
        AppRun.server();
        AppRun.deviceAt(44.9778, -93.2650);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> splash.isFinishing(), 10000));
        Activity nearby = AppRun.next(splash);
        // performIdentifierAction runs the item's handler as a tap would, without the drawer being
        // opened.
        Menu drawer = ((NavigationView) nearby.findViewById(R.id.nav_view)).getMenu();

        drawer.performIdentifierAction(103, 0);
        // Each getNextStartedActivity call takes the recorded intent off the list, so every check
        // sees the intent of the item just fired.
        Intent agency = shadowOf(nearby).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, agency.getAction());
        assertEquals("https://www.example.org/contact", agency.getDataString());

        drawer.performIdentifierAction(104, 0);
        Intent email = shadowOf(nearby).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        // The recipient travels in EXTRA_EMAIL as a one-element array, since the mailto: URI
        // carries no address.
        assertArrayEquals(new String[] {"developer@example.org"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(nearby.getString(R.string.publicDevEmailSubjectLine), email.getStringExtra(Intent.EXTRA_SUBJECT));

        drawer.performIdentifierAction(105, 0);
        // next() builds AboutActivity from that intent and resumes it, so its views are in place
        // for texts().
        Activity about = AppRun.next(nearby);
        assertTrue(about instanceof AboutActivity);
        // texts() walks the views in layout order, so the app name must be the first visible text
        // line.
        assertTrue(AppRun.texts(about.getWindow().getDecorView()).startsWith(nearby.getString(R.string.app_name) + "\n"));
    }
}
