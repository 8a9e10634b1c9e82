// Stand-in for Google Play services (maps): a map that draws nothing but keeps what is added to it and its camera.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Callbacks come on the main thread, after the call that causes them, as on a device. A long press
 * on the fragment's view is a long click at the camera's target.
 */
public class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Without a laid-out view, bounds are fitted into this many pixels each way. */
    private static final int UNMEASURED_SIZE = 256;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private View view;
    private int nextId;
    private OnMapLongClickListener longClickListener;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap() {
    }

    /** Called by SupportMapFragment with each view it makes. */
    void setView(View view) {
        this.view = view;
        view.setOnLongClickListener(v -> {
            if (longClickListener == null) {
                return false;
            }
            longClickListener.onMapLongClick(camera.target);
            return true;
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /** The camera is at its end at once; the callback and the idle listener hear of it afterwards. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        // A view that is not laid out yet counts as 256 pixels each way, so newLatLngBounds with
        // padding alone still works here, where the real map throws IllegalStateException before
        // layout.
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : UNMEASURED_SIZE;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : UNMEASURED_SIZE;
        camera = update.move.apply(camera, width, height);
        mainThread.post(() -> {
            if (callback != null) {
                callback.onFinish();
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextId++, options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("pl" + nextId++, options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    /** The markers on the map now, oldest first. */
    public List<Marker> getMarkers() {
        // The real GoogleMap has no getter for markers, polylines or circles; these three are
        // views of the lists that the add methods and remove change.
        return Collections.unmodifiableList(markers);
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public List<Circle> getCircles() {
        return Collections.unmodifiableList(circles);
    }

    /** The stand-in draws no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Nothing is left to load once the map is handed out, so the callback is called next. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            mainThread.post(callback::onMapLoaded);
        }
    }
}
