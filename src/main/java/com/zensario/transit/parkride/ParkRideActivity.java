/*
 * Screen for park and ride lots. onCreate builds the Dagger component and injects the presenter
 * before it adds ParkRideFragment, which fetches the component from this activity through
 * getComponent. onPostCreate then hands the activity to the presenter. The fragment draws the list
 * and its loading state, so most ParkRideView methods here do nothing. This activity handles
 * errors with a snackbar whose action reloads the lots, applies ad settings, and navigates to the
 * stops near a chosen lot. Back presses go to the fragment navigator first.
 */
package com.zensario.transit.parkride;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zensario.transit.R;
import com.zensario.transit.entity.ParkRideEntity;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.DaggerParkRideComponent;
import com.zensario.transit.internal.components.ParkRideComponent;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.ui.BaseActivity;
import com.zensario.transit.ui.UIUtils;
import com.zensario.transit.utils.FragmentNavigator;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Hosts the park and ride fragment and builds its component; a chosen lot opens the stops near
 * it.
 */
public class ParkRideActivity extends BaseActivity implements ParkRideView, HasComponent<ParkRideComponent> {

    /**
     * Package-visible so ParkRideActivity_MembersInjector can assign it. It stays null until
     * initializeInjector runs.
     */
    @Inject
    ParkRidePresenter presenter;

    private ParkRideComponent component;
    private FragmentNavigator fragmentNavigator;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ParkRideActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.setupOrientation(this);
        // Reuses the trip schedule layout, which supplies the R.id.fragment container and the
        // toolbar used below.
        setContentView(R.layout.activity_trip_schedule);
        // The component must exist before the fragment's onCreate, which asks the activity for it.
        initializeInjector();
        fragmentNavigator = new FragmentNavigator(getSupportFragmentManager()).setContainerViewId(R.id.fragment);
        fragmentNavigator.navigateToFragment(new ParkRideFragment(), false);

        // setStatusBarColor exists only from API 21, hence the version check. The flags let the
        // window paint the status bar in the primary color instead of leaving it translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // A null toolbar leaves whatever action bar the theme provides, and the title code below
        // still runs if there is one.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.parkride));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Set before the fragment resumes the presenter, whose first load also reports to the
        // activity.
        presenter.setActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes this activity; no parent activity is started.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The fragment's view gets the first chance at the back press. Only when it declines does
        // the default handling close the activity.
        if (!fragmentNavigator.childViewHandledBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public ParkRideComponent getComponent() {
        // Null until onCreate has called initializeInjector.
        return component;
    }

    private void initializeInjector() {
        component = DaggerParkRideComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .build();
        // Fills the presenter field. It must run before onPostCreate, which uses presenter.
        component.inject(this);
    }

    // The fragment shows the lots and their loading state.
    @Override
    public void showParkRides(ArrayList<ParkRideEntity> parkRideList) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void hideRetry() {
    }

    @Override
    public void showError(String message) {
        showSnackBar(message, "Try Again", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snackbar action asks the presenter to load the lots again.
                presenter.getParkRides(true);
            }
        });
    }

    @Override
    public void resumeAds() {
    }

    @Override
    public void displayAds(TTSettings ttSettings) {
        // Only the big rate is taken from the settings.
        setBigRate(ttSettings.getBigRate());
    }

    @Override
    public void navigateToNearbyStopsView(double lat, double lon) {
        // Opens the nearby stops screen centred on the lot's coordinates.
        getNavi().navigateToNearbyStopsView(this, lat, lon);
    }

    @Override
    public Context context() {
        return this;
    }
}
