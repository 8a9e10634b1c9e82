// Stand-in for Google Play services (location): fused location answered from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * High-accuracy requests listen to the GPS and network providers, others to the network provider
 * only, each at the request's fastest interval; fixes come on the main thread.
 */
public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> relays = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** The newest last known fix of the GPS and network providers, or null if neither has one. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location newest = null;
        for (String provider : providers(manager, LocationRequest.PRIORITY_HIGH_ACCURACY)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = manager(client);
        android.location.LocationListener relay = listener::onLocationChanged;
        for (String provider : providers(manager, request.priority)) {
            // Updates are asked for at request.fastestInterval with no minimum distance. The real
            // fused provider aims at request.interval and only caps the rate at the fastest
            // interval, so fixes here can come more often than the real one would send them.
            manager.requestLocationUpdates(provider, request.fastestInterval, 0f, relay, Looper.getMainLooper());
        }
        relays.put(listener, relay);
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener relay = relays.remove(listener);
        if (relay != null) {
            manager(client).removeUpdates(relay);
        }
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static List<String> providers(LocationManager manager, int priority) {
        List<String> wanted = new ArrayList<>();
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        wanted.add(LocationManager.NETWORK_PROVIDER);
        wanted.retainAll(manager.getAllProviders());
        return wanted;
    }
}
