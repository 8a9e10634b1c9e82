/*
 * Runs the nearby-stops screen. It builds the DI component, injects the presenter and places a
 * NearbyStopsFragment in the content container. It also wires up a toolbar, a navigation drawer
 * and an options menu, whose choices go either to the presenter or to the navigator. The presenter
 * calls back through the NearbyStopsView methods; this class acts on loading, errors, messages,
 * ads and navigation and leaves the others with empty bodies. The showLoading flag carries loading
 * state to an options menu that may be created later. Opening a stop schedule may first show an
 * interstitial ad, with ExtAdListener holding the chosen stop until the ad closes or fails to
 * load.
 */
package com.zensario.transit.nearbystops.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.zensario.transit.AboutActivity;
import com.zensario.transit.R;
import com.zensario.transit.core.Coordinate;
import com.zensario.transit.data.Constants;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.DaggerStopsComponent;
import com.zensario.transit.internal.components.StopsComponent;
import com.zensario.transit.model.NearbyRegion;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPage;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.ui.BaseActivity;
import com.zensario.transit.ui.UIUtils;
import com.zensario.transit.utils.AdvertiseUtils;
import com.zensario.transit.utils.FragmentNavigator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NearbyStopsActivity extends BaseActivity implements NearbyStopsView,
  NavigationView.OnNavigationItemSelectedListener, HasComponent<StopsComponent> {

  /**
   * Intent extra keys; initializeActivity reads them back, with ARG_TTYPE defaulting to
   * Integer.MIN_VALUE when absent.
   */
  protected static final String ARG_LOCATION = "NearbySearch";
  protected static final String ARG_TTYPE = "searchTransitType";
  private final String TAG = NearbyStopsActivity.class.getSimpleName();
  /**
   * Count of fixed entries appended after the transit types in navItemIds.
   */
  private final int STATIC_MENUITEMS = 6;
  @Inject NearbyStopsPresenter presenter;
  private StopsComponent stopsComponent;
  private DrawerLayout drawerLayout;
  private NavigationView navigationView;
  private ActionBarDrawerToggle toggle;
  /**
   * Menu item ids in drawer order, one per transit page first and then the fixed entries;
   * onNavigationItemSelected identifies a click by its slot in this array.
   */
  private int[] navItemIds;
  private MenuItem fetchDataMenuItem;
  /**
   * True between showLoading and hideLoading, so onCreateOptionsMenu can still show the spinner if
   * loading began before the menu existed.
   */
  private boolean showLoading = false;
  private FragmentNavigator fragmentNavigator;
  /**
   * Stays null unless displayAds decides to monetize; adListener is assigned in the same branch,
   * so a non-null interstitialAd implies a non-null adListener.
   */
  private InterstitialAd interstitialAd = null;
  private ExtAdListener adListener;

  public static Intent getCallingIntent(Context context) {
    return new Intent(context, NearbyStopsActivity.class);
  }

  public static Intent getCallingIntent(Context context, double latitude, double longitude) {
    Intent intent = new Intent(context, NearbyStopsActivity.class);
    intent.putExtra(ARG_LOCATION, new LatLng(latitude, longitude));
    return intent;
  }

  /**
   * Same as the location overload, plus the transit type as an int extra that the fragment
   * receives.
   */
  public static Intent getCallingIntent(Context context, double latitude, double longitude, int type) {
    Intent intent = new Intent(context, NearbyStopsActivity.class);
    intent.putExtra(ARG_LOCATION, new LatLng(latitude, longitude));
    intent.putExtra(ARG_TTYPE, type);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UIUtils.setupOrientation(this);
    setContentView(R.layout.activity_main);
    // Injection must come before initializeActivity and initNavigationView, because the latter
    // asks the injected presenter for the transit types.
    initializeInjector();
    initializeActivity(savedInstanceState);

    // Colour the status bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      // setStatusBarColor exists only from API 21, and it takes effect only with
      // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent-status flag cleared.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    Toolbar toolbar = findViewById(R.id.toolbar);
    if (toolbar != null) setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle("");
    }

    drawerLayout = findViewById(R.id.drawer_layout);
    // The toggle links the toolbar's drawer button to the drawer; registering it as a drawer
    // listener keeps its icon in step as the drawer slides.
    toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawerLayout.addDrawerListener(toggle);

    initNavigationView();
  }

  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The presenter is handed the activity only after onCreate has finished, and syncState runs
    // after the drawer has restored its open or closed state.
    presenter.setActivity(this);
    toggle.syncState();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main_screen, menu);
    fetchDataMenuItem = menu.findItem(R.id.action_fetchData);
    // If loading started before inflation, fetchDataMenuItem was still null then, so the spinner
    // is applied here instead.
    if (showLoading) showLoadingProgressBar();
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      case R.id.action_search:
        getNavi().navigateToSearchRoute(this);
        return true;
      case R.id.action_tripplanner:
        getNavi().navigateToTripPlanner(this);
        return true;
      case R.id.action_fetchData:
        // Manual refresh; it calls retryFetchNS(true), the same call that the snackbar action in
        // showError makes.
        presenter.retryFetchNS(true);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onBackPressed() {
    // Back first closes an open drawer, then lets the fragment navigator's child view consume it,
    // and only then falls through to default handling.
    if (drawerLayout.isDrawerOpen(navigationView))
      drawerLayout.closeDrawer(GravityCompat.START);
    else if (!fragmentNavigator.childViewHandledBackPressed()) super.onBackPressed();
  }

  @Override // onActivityResult
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Location settings resolution request
      case NearbyStopsFragment.REQUEST_CHECK_SETTINGS:
        // Only cancellation changes state, by stopping location update requests in the presenter;
        // RESULT_OK just logs, and other request codes are ignored.
        switch (resultCode) {
          case Activity.RESULT_OK:
            Log.i(TAG, "User agreed to make required location settings changes.");
            break;

          case Activity.RESULT_CANCELED:
            Log.i(TAG, "User chose not to make required location settings changes.");
            presenter.setRequestingLocationUpdates(false);
            break;
        }
    }
  }

  @Override // onRequestPermissionsResult
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      // Location permission request
      case NearbyStopsFragment.REQUEST_FINE_LOCATION: {
        // Counts as granted only if exactly one result came back and it is PERMISSION_GRANTED; an
        // empty result array, as from an interrupted request, counts as denied.
        boolean permitted = grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        presenter.onLocationPermissionSuccess(permitted);
      }
    }
  }

  @Override // showLoading
  public void showLoading() {
    showLoading(false);
  }

  @Override public void showLoading(boolean backgroundTask) {
    // The flag is set before touching the menu, so a menu inflated later still picks up the
    // spinner.
    showLoading = true;
    showLoadingProgressBar();
  }

  @Override public void hideLoading() {
    hideLoadingProgressBar();
  }

  @Override public void showRetry() {

  }

  @Override public void hideRetry() {

  }

  @Override // showError
  public void showError(String message) {
    showError(message, false);
  }

  @Override public void showError(String message, boolean retry) {
    showSnackBar(message, "Try Again", new View.OnClickListener() {
      @Override public void onClick(View v) { presenter.retryFetchNS(true); }
    });
  }

  @Override public void showMessage(String message) {
    showSnackBar(message);
  }

  @Override // moveToLocation
  public void moveToLocation(Coordinate coord) {
  }

  @Override // initLocationUpdates
  public void initLocationUpdates(boolean permitted) {
  }

  @Override
  public void displayAds(TTSettings settings) {
    // The big rate goes to the base activity first; the interstitial is built only when
    // shouldMonetize returns true.
    setBigRate(settings.getBigRate());

    boolean isFree = shouldMonetize();
    if (isFree) {
      // The listener is created before the ad so the ad is built with it, and it can later receive
      // the stop from navigateToStopSchedule.
      adListener = new ExtAdListener();
      interstitialAd = AdvertiseUtils.newInterstitialAd(this, settings, adListener);
    }
  }

  @Override public void setFABs(boolean isFindMeMode) {
  }

  @Override public void displaySavedItems(List<StopModel> stops, List<DirectionResults> routes) {}

  @Override public void promptUnBookmarkStop(StopModel stop, int recyclerPos) {}

  @Override public void resumeAds() {
  }

  private void initNavigationView() {
    navigationView = findViewById(R.id.nav_view);
    navigationView.setOnCreateContextMenuListener(this);
    Menu menu = navigationView.getMenu();

    // Transit types
    int counter = 0;
    // Transit items use their transit type as item id and the loop index as order. With 3 pages
    // they fill slots 0 to 2, leaving counter at 3 for the fixed items.
    TransitPage[] transitPages = presenter.getTransitTypes();
    navItemIds = new int[transitPages.length + STATIC_MENUITEMS];
    SubMenu transitSubMenu = menu.addSubMenu(getString(R.string.transittype));
    for (int i = 0; i < transitPages.length; i++, counter++) {
      int transitType = transitPages[i].getTransitType();
      MenuItem menuItem = transitSubMenu.add(Menu.NONE, transitType, i, transitPages[i].getTransitName());
      menuItem.setIcon(getIcon(transitType));
      navItemIds[i] = menuItem.getItemId();
    }
    // Other
    SubMenu otherSubMenu = menu.addSubMenu(getString(R.string.other));
    // Fixed items fill the slots from counter onward in the order saved, park and ride, transit
    // contact, developer email, about; onNavigationItemSelected depends on this exact order. Their
    // group id is the submenu's own item id.
    MenuItem saved = otherSubMenu.add(otherSubMenu.getItem().getItemId(), 101, 101, getString(R.string.saved));
    saved.setIcon(R.drawable.ic_bookmark_black_24dp);
    navItemIds[counter++] = saved.getItemId();
    MenuItem parkRide = otherSubMenu.add(otherSubMenu.getItem().getItemId(), 102, 102, getString(R.string.parkride));
    parkRide.setIcon(R.drawable.icon_park);
    navItemIds[counter++] = parkRide.getItemId();
    MenuItem contact = otherSubMenu.add(otherSubMenu.getItem().getItemId(), 103, 103, getString(R.string.contactTA));
    contact.setIcon(R.drawable.ic_dialog_email);
    navItemIds[counter++] = contact.getItemId();
    // Communicate
    SubMenu communicateSubMenu = menu.addSubMenu(getString(R.string.communicate));
    MenuItem contactAD = communicateSubMenu.add(communicateSubMenu.getItem().getItemId(), 104, 104, getString(R.string.contactAD));
    contactAD.setIcon(R.drawable.ic_dialog_email);
    navItemIds[counter++] = contactAD.getItemId();
    MenuItem about = communicateSubMenu.add(communicateSubMenu.getItem().getItemId(), 105, 105, getString(R.string.about));
    about.setIcon(R.drawable.ic_info_black_24dp);
    navItemIds[counter++] = about.getItemId();
    // The listener is attached only after navItemIds is fully filled.
    navigationView.setNavigationItemSelectedListener(this);
  }

  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    // Handle navigation view item clicks here.
    int id = item.getItemId();

    // j outlives the loop: when no transit item matches, it ends equal to the number of transit
    // pages, which is the slot of the first fixed entry.
    int j;
    boolean pushedTab = false;
    // The bound stops before the STATIC_MENUITEMS tail, so only transit slots are searched; a hit
    // selects that page by its index.
    for (j = 0; j < navItemIds.length - STATIC_MENUITEMS; j++) {
      if (navItemIds[j] == id) {
        presenter.setDefaultTransitPage(j);
        pushedTab = true;
        break;
      }
    }
    if (!pushedTab) {
      // Each failed comparison moves j one slot on. With 3 transit pages, slots 3 to 7 are saved,
      // park and ride, transit contact, developer email and about, so a click on about fails four
      // tests and is matched at slot 7.
      if (navItemIds[j++] == id) presenter.fetchSavedItems();
      else if (navItemIds[j++] == id) getNavi().navigateToParkRide(this);
      else if (navItemIds[j++] == id) {
        getNavi().navigateToUri(this, getTransitTypeRepo().getTransitContact());
      } else if (navItemIds[j++] == id) {
        String[] publicEmail = new String[]{getTransitTypeRepo().getDevEmail()};
        getNavi().navigateToEmail(this, publicEmail, getString(R.string.publicDevEmailSubjectLine));
      } else if (navItemIds[j] == id) {
        startActivity(new Intent(getApplicationContext(), AboutActivity.class));
      }
    }

    // The drawer closes after every selection, whether or not an entry matched.
    if (drawerLayout != null) drawerLayout.closeDrawer(GravityCompat.START);
    return true;
  }

  @Override public StopsComponent getComponent() {
    return stopsComponent;
  }

  private void initializeInjector() {
    stopsComponent = DaggerStopsComponent.builder()
      .applicationComponent(getApplicationComponent())
      .activityModule(getActivityModule())
      .build();
    // The component is kept in a field so fragments can reach it through getComponent.
    stopsComponent.inject(this);
  }

  @Override public void displayStops(List<StopModel> stops, boolean isNearbyStops) {}

  @Override public void navigateToStopSchedule(StopModel stop) {
    // With a loaded ad, navigation is deferred: the stop is parked on the listener, and
    // ExtAdListener navigates when the ad closes or fails. Without one, it navigates at once.
    if (interstitialAd != null && interstitialAd.isLoaded()) {
      adListener.setStopParcelable(stop);
      interstitialAd.show();
    } else {
      Log.w(TAG, "Interstitial Ad did not load.");
      navigateStopSchedule(stop);
    }
  }

  private void navigateStopSchedule(StopModel stop) {
    getNavi().navigateToStopSchedule(this, stop, false);
    // Each schedule navigation, with or without an ad, clears the presenter's show-interstitial
    // flag.
    presenter.setShowInterstitial(false);
  }

  @Override public void navigateToSavedTrip(DirectionResults routes) {
    getNavi().navigateToTripPlanner(this, routes);
  }

  private void initializeActivity(Bundle savedInstance) {
    LatLng location = null;
    int transitType = Integer.MIN_VALUE;
    // Extras are read only on a fresh start; on recreation the fragment gets a null location and
    // Integer.MIN_VALUE as its type.
    if (savedInstance == null) {
      location = getIntent().getParcelableExtra(ARG_LOCATION);
      transitType = getIntent().getIntExtra(ARG_TTYPE, Integer.MIN_VALUE);
    }
    NearbyStopsFragment nsfragment = NearbyStopsFragment.newInstance(location, transitType);
    // This navigator places the fragment in the R.id.fragment container and is also the one
    // onBackPressed consults.
    fragmentNavigator = new FragmentNavigator(getSupportFragmentManager()).setContainerViewId(R.id.fragment);
    fragmentNavigator.navigateToFragment(nsfragment, false);
  }

  @Override public Context context() { return this; }

  private void showLoadingProgressBar() {
    // The fetch item's icon is replaced with a ProgressBar as its action view; nothing happens
    // until the menu exists.
    if (fetchDataMenuItem != null) fetchDataMenuItem.setActionView(new ProgressBar(this));
  }

  private void hideLoadingProgressBar() {
    // The flag is cleared at once, but the spinner is removed 500 ms later through the view's
    // post, and only if an action view is currently set.
    showLoading = false;
    if (fetchDataMenuItem != null) {
      View view = fetchDataMenuItem.getActionView();
      if (view != null) {
        view.postDelayed(new Runnable() {
          @Override public void run() {
            fetchDataMenuItem.setActionView(null);
          }
        }, 500);
      }
    }
  }

  /**
   * COMMUTER and AMTRAK share the rail icon, GONDOLA and FUNICULAR share the gondola icon, and any
   * type not listed gets the light-rail icon.
   */
  @DrawableRes private int getIcon(int transitType) {
    switch (transitType) {
      case Constants.BUS:
        return R.drawable.ic_directions_bus_black_24dp;
      case Constants.FERRY:
        return R.drawable.ic_ferry_black_24dp;
      case Constants.CABLE:
        return R.drawable.ic_cable_black_24dp;
      case Constants.COMMUTER:
      case Constants.AMTRAK:
        return R.drawable.ic_rail_black_24dp;
      case Constants.SUBWAY:
        return R.drawable.ic_subway_black_24dp;
      case Constants.GONDOLA:
      case Constants.FUNICULAR:
        return R.drawable.ic_gondola_black_24dp;
      default:
        return R.drawable.ic_lightrail_black_24dp;
    }
  }

  @Override public void displaySearchRadius(NearbyRegion region, Coordinate latlng) {}

  @Override
  public void displayRoutes(ArrayList<TransitPolyLine> routes) {

  }

  /**
   * Holds the stop chosen before the interstitial was shown and resumes navigation to its schedule
   * once the ad closes or fails to load.
   */
  class ExtAdListener extends AdListener {
    private StopModel stopParcelable;

    void setStopParcelable(StopModel stop) {
      stopParcelable = stop;
    }

    @Override public void onAdClosed() {
      super.onAdClosed();
      if (stopParcelable != null) navigateStopSchedule(stopParcelable);
    }

    @Override public void onAdFailedToLoad(int errorCode) {
      super.onAdFailedToLoad(errorCode);
      if (stopParcelable != null) navigateStopSchedule(stopParcelable);
    }

    @Override public void onAdLoaded() {
      super.onAdLoaded();
      Log.i(TAG, "Interstitial onAdLoaded: " + interstitialAd.getMediationAdapterClassName());
    }

    @Override public void onAdOpened() {
      super.onAdOpened();
      // Called when the ad actually opens on screen, not when it is requested to show.
      updateShownLastInterstitial();
    }
  }
}
