/*
 * Base for the app's activities. It injects dependencies from the application's component in
 * onCreate and exposes shortcuts to the navigator, the transit type repository and city data such
 * as time zone, center and map bounds. Every shortcut casts the Application to TransitTracker. It
 * also decides whether enough uptime has passed since the last interstitial, using one static
 * interval shared by all activities. UI helpers show a snackbar, or a toast when no snackbar
 * anchor exists, and hide the soft keyboard.
 */
package com.zensario.transit.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.snackbar.Snackbar;
import com.zensario.transit.Navigator;
import com.zensario.transit.R;
import com.zensario.transit.TransitTracker;
import com.zensario.transit.core.Coordinate;
import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.internal.components.ApplicationComponent;
import com.zensario.transit.internal.modules.ActivityModule;
import com.zensario.transit.utils.LocationHelper;

import java.util.TimeZone;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so one value covers every activity. It is compared against SystemClock.uptimeMillis
     * and stays 0 until setBigRate runs.
     */
    static long bigRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate. Subclasses must call super before using injected
        // fields.
        getApplicationComponent().inject(this);
    }

    public void setBigRate(long rate) {
        bigRate = rate;
    }

    public void updateShownLastInterstitial() {
        getTT().updateShownLastInterstitial();
    }

    /**
     * True once uptime exceeds the last shown time plus bigRate. With shownLast 10000 and bigRate
     * 60000, this turns true after 70000 ms of uptime.
     */
    public boolean shouldMonetize() {
        return getTT().getShownLast() + bigRate
                < SystemClock.uptimeMillis();
    }

    /**
     * Throws ClassCastException if the application class is not TransitTracker.
     */
    protected TransitTracker getTT() {
        return (TransitTracker) getApplication();
    }

    protected ApplicationComponent getApplicationComponent() {
        return ((TransitTracker) getApplication()).getApplicationComponent();
    }

    /**
     * Builds a new module bound to this activity on every call.
     */
    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    protected Navigator getNavi() {
        return getApplicationComponent().navi();
    }

    protected TransitTypeRepo getTransitTypeRepo() {
        return getApplicationComponent().transitRepo();
    }

    public TimeZone getCityTimeZone() {
        return getApplicationComponent().transitRepo().getCityTimeZone();
    }

    public Coordinate getCityCenter() {
        return getTransitTypeRepo().getCenterOfCity();
    }

    /**
     * Corner coordinates from the repository are converted to map types, south-west first and
     * north-east second, in the order LatLngBounds expects.
     */
    public LatLngBounds getCityBounds() {
        return new LatLngBounds(LocationHelper.convertCoordinate(
                getTransitTypeRepo().getSouthWest()),
                LocationHelper.convertCoordinate(
                        getTransitTypeRepo().getNorthEast()));
    }

    protected void showSnackBar(String message) {
        showSnackBar(message, getString(R.string.ok), null);
    }

    /**
     * When the layout has no snackbarLayout, a long toast shows instead and no action is offered.
     * The snackbar action runs the optional listener, then always dismisses.
     */
    protected void showSnackBar(String message, String actionText,
                                final View.OnClickListener listener) {
        View parentLayout = findViewById(R.id.snackbarLayout);
        if (parentLayout != null) {
            final Snackbar snack = Snackbar.make(parentLayout, message, Snackbar.LENGTH_LONG);
            snack.setAction(actionText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                    snack.dismiss();
                }
            });
            snack.show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing when no view has focus.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
