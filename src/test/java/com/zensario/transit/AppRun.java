package com.zensario.transit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensario.transit.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * What the tests that run the app share: the stand-in server with the transit.server setting
 * pointed at it, a device location, waiting on the main looper, and following the screens the app
 * opens.
 */
public final class AppRun {

    private static StubServer server;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private AppRun() {}

    /** Starts the stand-in server once and points the app at it. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty("transit.server", server.baseUrl());
        return server;
    }

    /** Grants location, sets the device's last known position on both providers and its clock in the city's zone. */
    public static void deviceAt(double lat, double lon) {
        TimeZone city = TimeZone.getTimeZone("America/Chicago");
        TimeZone.setDefault(city);
        StubServer.zone(city.toZoneId());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(lm);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadow.setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setTime(System.currentTimeMillis());
            shadow.simulateLocation(location);
        }
    }

    /**
     * Moves the city's zone, on the device, in the app and in the stand-in server, by whole hours so
     * that it is the noon hour there: a run sees the day's service and realtime at any real hour.
     */
    public static void noonInCity() {
        TimeZone city = ((TransitTracker) RuntimeEnvironment.getApplication()).getApplicationComponent()
                .transitRepo().getCityTimeZone();
        city.setRawOffset(city.getRawOffset() + (12 - Calendar.getInstance(city).get(Calendar.HOUR_OF_DAY)) * 3600000);
        TimeZone.setDefault((TimeZone) city.clone());
        StubServer.zone(ZoneOffset.ofTotalSeconds(city.getOffset(System.currentTimeMillis()) / 1000));
    }

    /** Runs the main looper until done answers true or ms pass; answers done's last value. */
    public static boolean idleUntil(Callable<Boolean> done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(done.call())) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    /** Builds and resumes the activity that from started last, from the intent it started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) return null;
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return (T) controller.get();
    }

    /**
     * Leaves a screen that next built, as the back key does, and runs the main looper on past the
     * answer to its ad request (no fill, 30 s on).
     */
    public static void leave(Activity activity) {
        controllers.remove(activity).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    /** The texts of the shown TextViews below view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
