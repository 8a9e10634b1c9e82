/*
 * Runs the trip planner screen: two place autocomplete fields that can trade places, a departure
 * or arrival time picker, and one list that shows either saved searches or route results, plus a
 * map and a banner ad when the layout has a map container. The fragment is the view for an
 * injected presenter. User actions go to the presenter (toggleSwapped, fetchRoute, the time dialog
 * callback), and the presenter gets this fragment through setView and calls back through the
 * TripPlannerView methods. One GoogleApiClient, built in onCreate, serves both place suggestions
 * and fused location. It is connected in onStart, location updates start on resume or connect when
 * the presenter's flag is set and stop on pause, and the client is disconnected in onDestroy.
 */
package com.zensario.transit.tripplanner.ui.planner;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zensario.transit.R;
import com.zensario.transit.core.Coordinate;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.TripPlannerComponent;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripplanner.model.SpecifiedTime;
import com.zensario.transit.tripplanner.model.TripPlanRequest;
import com.zensario.transit.tripplanner.ui.TripPlannerPresenter;
import com.zensario.transit.tripplanner.ui.TripPlannerView;
import com.zensario.transit.ui.AdTransitionBuilder;
import com.zensario.transit.ui.BaseActivity;
import com.zensario.transit.ui.UIUtils;
import com.zensario.transit.ui.layout.LockableRecyclerView;
import com.zensario.transit.utils.AdvertiseUtils;
import com.zensario.transit.utils.FragmentNavigator;
import com.zensario.transit.utils.LocationHelper;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Besides the planner view role, the fragment is its own map-ready callback, Play services
 * connection and failure listener, and fused location listener, so all of these callbacks land on
 * this one instance.
 */
public class TripPlannerFragment extends Fragment implements TripPlannerView, FragmentNavigator.BackPressed, OnMapReadyCallback,
        GoogleMap.OnMapLoadedCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {
    /**
     * Log tag for every Log call in this class.
     */
    private static final String TAG = "TrpPlnrFrg";
    /**
     * Request code passed to startResolutionForResult when the location settings check reports
     * that a resolution is needed.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Preferred interval between fused location fixes, 10000 ms.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Fastest accepted interval, half the preferred one: 10000 / 2 = 5000 ms.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Bundle key for the user location; onSaveInstanceState writes it and updateValuesFromBundle
     * reads it back.
     */
    protected static final String KEY_LOCATION = "location";
    /**
     * Bundle key for the presenter's requesting-updates flag, used by the same pair of methods.
     */
    protected static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    /**
     * Request code for the runtime permission request; onRequestPermissionsResult reacts only to
     * this code.
     */
    private static final int REQUEST_FINE_LOCATION = 0;
    protected GoogleApiClient googleApiClient;
    protected LocationRequest locationRequest;
    protected LocationSettingsRequest locationSettingsRequest;
    /**
     * Height of the ad view in pixels, read one layout pass after an ad loads in the tablet
     * layout; it stays 0 until then.
     */
    int adHeight;
    /**
     * True when the inflated layout contains the map container. This decides whether a map
     * fragment and an ad are created at all.
     */
    private boolean isTablet = false;
    /**
     * With a threshold of 1, suggestions are requested from the first typed character.
     */
    private final int AUTOCOMPLETE_THRESHOLD = 1;
    /**
     * Filled in onCreate when the activity supplies a TripPlannerComponent; every later lifecycle
     * method and listener here calls it without a null check.
     */
    @Inject
    TripPlannerPresenter presenter;
    private DelayAutoCompleteTextView toTextLine;
    private DelayAutoCompleteTextView fromTextLine;
    private TripsAdapter tripsAdapter;
    private DirectionSearchesAdapter directionSearchesAdapter;
    private ImageView switchDirection;
    private View fromTextLayout;
    private View toTextLayout;
    private TextView timeSpecifyText;
    private LockableRecyclerView listView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private AdView adView;
    private ViewGroup adViewLayout;
    private RelativeLayout gMapsParentLayout;
    /**
     * The single location pin on the map. moveMarker removes it before adding a new one, so at
     * most one pin is shown.
     */
    private Marker locationMarker;
    /**
     * Created once in onActivityCreated for tablet layouts; the null check there keeps it from
     * being added twice to this retained fragment.
     */
    private SupportMapFragment mapFragment;
    /**
     * Stays null until onMapReady runs, so the map-touching methods check it first.
     */
    private GoogleMap map;
    /**
     * Bounds of the current city, taken from the hosting BaseActivity in onActivityCreated.
     */
    private LatLngBounds cityBounds;
    /**
     * Set while a permission dialog is pending, so checkLocationPermission starts no second
     * request; cleared in onRequestPermissionsResult.
     */
    private boolean requestingLocationPermission;


    public TripPlannerFragment() {
        super();
        // A retained instance survives configuration changes, so fields such as mapFragment,
        // adView, map and the presenter outlive the activity. The null checks before creating the
        // map fragment and the ad depend on this.
        setRetainInstance(true);
    }

    public static TripPlannerFragment newInstance() {
        return new TripPlannerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen before onCreateView, because the adapters and click listeners
        // built there capture the presenter.
        if (getComponent(TripPlannerComponent.class) != null) {
            getComponent(TripPlannerComponent.class).inject(this);
        }
        // The client is built first because the autocomplete adapters in onCreateView need it. The
        // settings request is built after the location request because it wraps locationRequest;
        // in the reverse order it would be built from a null request.
        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_trip_planner, container, false);
        gMapsParentLayout = (RelativeLayout) rootView.findViewById(R.id.mapFrameContainer);
        // Only the tablet layout has the map frame container, so finding it doubles as the tablet
        // check.
        isTablet = gMapsParentLayout != null;
        adViewLayout = (ViewGroup) rootView.findViewById(R.id.adFrame);
        if (isTablet) {
            // Animates the ad frame when children appear, disappear or change. This is what makes
            // the remove and re-add in onAdLoaded play an animation.
            LayoutTransition transition = new AdTransitionBuilder().applyChangeAnimateIn().applyAnimateIn().applyAnimateOut().build();
            adViewLayout.setLayoutTransition(transition);
        }
        loadingView = rootView.findViewById(R.id.loadingRootView);
        // Each state view is set up right after lookup. The setup methods skip a view that the
        // layout lacks.
        setupLoadingView();
        emptyView = rootView.findViewById(R.id.emptyRootView);
        setupEmptyView();
        errorView = rootView.findViewById(R.id.errorRootView);
        setupErrorView();


        switchDirection = (ImageView) rootView.findViewById(R.id.switchdirection);
        switchDirection.setOnClickListener(new View.OnClickListener() {
            // A flag kept per listener that ignores taps while a swap animation is still running,
            // so overlapping animations cannot leave the fields misplaced.
            boolean isAnimating;

            @Override
            public void onClick(View v) {
                if (isAnimating) {
                    return;
                }
                isAnimating = true;
                View view1, view2;
                // toggleSwapped flips the presenter's swapped state and returns the new value,
                // which decides which layout is treated as view1.
                boolean startSwapped = presenter.toggleSwapped();
                if (startSwapped) {
                    view1 = toTextLayout;
                    view2 = fromTextLayout;
                } else {
                    view1 = fromTextLayout;
                    view2 = toTextLayout;
                }

                float x1 = UIUtils.getRelativeX(view1);
                float y1 = UIUtils.getRelativeY(view1);
                float x2 = UIUtils.getRelativeX(view2);
                float y2 = UIUtils.getRelativeY(view2);

                // Each view moves by the difference between the two positions, in opposite
                // directions. For example, with view1 at y 0 and view2 at y 120, view1 moves by
                // +120 and view2 by -120, so they trade places. Because xBy and yBy are relative,
                // later swaps trade them back.
                float xByView1 = x2 - x1;
                float yByView1 = y2 - y1;
                float xByView2 = -xByView1;
                float yByView2 = -yByView1;
                view1.animate().xBy(xByView1).yBy(yByView1);
                view2.animate().xBy(xByView2).yBy(yByView2);

                // The timer runs 10 ms longer than the animation, so the flag is cleared only
                // after both views have settled.
                long animDuration = view1.animate().getDuration() + 10;
                new CountDownTimer(animDuration, animDuration) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        isAnimating = false;
                    }
                }.start();
            }
        });

        toTextLayout = rootView.findViewById(R.id.toTextLayout);
        toTextLine = (DelayAutoCompleteTextView) rootView.findViewById(R.id.toTextLine);
        // cityBounds is only assigned in onActivityCreated, which runs after onCreateView. On
        // first creation this adapter therefore receives whatever value the field holds at this
        // point. The last argument marks this adapter as serving the start field.
        PlaceAutocompleteAdapter toAdapter = new PlaceAutocompleteAdapter(getContext(), googleApiClient,presenter
                , cityBounds, null, true);
        // The adapter also acts as the item click listener, so picking a suggestion is handled by
        // the adapter, which holds the presenter.
        toTextLine.setAdapter(toAdapter);
        toTextLine.setLoadingIndicator((ProgressBar) rootView.findViewById(R.id.to_loading_indicator));
        toTextLine.setOnItemClickListener(toAdapter);
        toTextLine.setSingleLine();
        // Single line with end ellipsis keeps long place names to one row.
        toTextLine.setThreshold(AUTOCOMPLETE_THRESHOLD);
        toTextLine.setEllipsize(TextUtils.TruncateAt.END);
        ImageView to_clear_button = (ImageView) rootView.findViewById(R.id.to_clear_button);
        toTextLine.setCancelView(to_clear_button);
        to_clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing uses setText with an empty string; the text field's own handling of the
                // change decides what happens next.
                toTextLine.setText("");
            }
        });

        fromTextLayout = rootView.findViewById(R.id.fromTextLayout);
        fromTextLine = (DelayAutoCompleteTextView) rootView.findViewById(R.id.fromTextLine);
        // Same setup as the start field, with false marking this adapter as serving the
        // destination field.
        PlaceAutocompleteAdapter fromAdapter = new PlaceAutocompleteAdapter(getContext(), googleApiClient,presenter
                , cityBounds, null, false);
        fromTextLine.setAdapter(fromAdapter);
        fromTextLine.setLoadingIndicator((ProgressBar) rootView.findViewById(R.id.from_loading_indicator));
        fromTextLine.setOnItemClickListener(fromAdapter);
        fromTextLine.setSingleLine();
        fromTextLine.setThreshold(AUTOCOMPLETE_THRESHOLD);
        fromTextLine.setEllipsize(TextUtils.TruncateAt.END);
        // Only the destination field submits. IME_ACTION_DONE starts a route fetch with the maps
        // key from resources, and any other action returns false so normal editor handling
        // continues.
        fromTextLine.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(TAG, "imeOption: " + actionId);
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        presenter.fetchRoute(getString(R.string.GOOGLE_MAPS_KEY));
                        return true;
                }
                return false;
            }
        });
        ImageView from_clear_button = (ImageView) rootView.findViewById(R.id.from_clear_button);
        fromTextLine.setCancelView(from_clear_button);
        from_clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromTextLine.setText("");
            }
        });

        timeSpecifyText = (TextView) rootView.findViewById(R.id.timeSpecifyText);
        // Initial label until the presenter calls displaySpecifiedTime.
        timeSpecifyText.setText(getString(R.string.f_departat_now));
        timeSpecifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the presenter's current time choice, and the presenter
                // receives the result as the dialog's callback.
                TripTimePickerDialog dialog = new TripTimePickerDialog(getActivity(), presenter.getSpecifiedTime());
                dialog.setCallback(presenter);
                dialog.create();
                dialog.show();
            }
        });

        // The list gets its layout manager and first adapter in onActivityCreated, after this view
        // exists.
        listView = (LockableRecyclerView) rootView.findViewById(android.R.id.list);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only after every view field is assigned, so presenter callbacks never meet
        // unset views.
        presenter.setView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hosting activity must be a BaseActivity; the cast fails otherwise.
        cityBounds = ((BaseActivity) getActivity()).getCityBounds();
        // Both adapters share listView. showDirections and showDirectionSearches switch between
        // them with setAdapter.
        tripsAdapter = new TripsAdapter(getActivity(), presenter);
        directionSearchesAdapter = new DirectionSearchesAdapter(getActivity(), presenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(tripsAdapter);
        // Added only once for tablet layouts. Because mapFragment is retained too, a later view
        // recreation finds it non-null and adds no duplicate.
        if (isTablet && mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.setRetainInstance(true);
            FragmentTransaction fragTrans = getChildFragmentManager().beginTransaction();
            fragTrans.add(R.id.mapContainer, mapFragment, "map");
            fragTrans.commit();
        }
    }

    @Override
    public void onStart() {
        // Connecting here leads to onConnected, which loads the last location and may start
        // updates.
        googleApiClient.connect();
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // If the client is not yet connected, onConnected starts the updates instead, so they are
        // not started twice.
        if (googleApiClient.isConnected() && presenter.isLocationUpdates()) {
            startLocationUpdates();
        }

        // Requests the map asynchronously if it is not already held; onMapReady then positions the
        // camera.
        setUpMapIfNeeded();
        presenter.resume();
        // Asks for the soft keyboard to be shown when the window is focused.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Saved searches come back through showDirectionSearches, which puts them in the list.
        presenter.fetchDirectionSearches();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing updates needs a connected client. The presenter's flag is left as it is, so
        // onResume can restart them.
        if (googleApiClient.isConnected()) {
            stopLocationUpdates();
        }
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the client from the activity's auto-management before disconnecting it, and
        // releases the ad if one was created.
        googleApiClient.stopAutoManage(getActivity());
        googleApiClient.disconnect();
        if (adView != null) {
            adView.destroy();
        }
        presenter.destroy();
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false, so this fragment never claims a back press.
        return false;
    }

    @Override
    public void navigateToStopSchedule(StopModel stop) {

    }

    @Override
    public void navigateDirectionDetails(int position, boolean isArriveBy) {

    }

    @Override
    public void showDirections(DirectionResults directions) {
        String status = directions.getStatus();
        int iStatus = -1;
        // Converts the response status string into a local code used only by the switch below. Any
        // unlisted string keeps -1.
        switch (status) {
            case "OK":
                iStatus = 8;
                break;
            case "NOT_FOUND":
                iStatus = 6;
                break;
            case "INVALID_REQUEST":
                iStatus = 0;
                break;
            case "REQUEST_DENIED":
                iStatus = 1;
                break;
            case "UNKNOWN_ERROR":
                iStatus = 2;
                break;
            case "OVER_QUERY_LIMIT":
                iStatus = 3;
                break;
            case "MAX_WAYPOINTS_EXCEEDED":
                iStatus = 4;
                break;
            case "MAX_ROUTE_LENGTH_EXCEEDED":
                iStatus = 5;
                break;
            case "ZERO_RESULTS":
                iStatus = 7;
                break;
        }
        // Codes 0 to 3 show the error view with the response's error message and clear the routes.
        // Codes 4 and 5 show the empty view with no routes. Everything else, including 6, 7, 8 and
        // -1, loads the route list. For example, "ZERO_RESULTS" becomes 7 and reaches the default
        // branch, so the list gets whatever routes the response holds, with the empty view as
        // alternate.
        switch (iStatus) {
            case 0:
            case 1:
            case 2:
            case 3:
                TextView tv = ((TextView) errorView.findViewById(R.id.message));
                tv.setText(directions.getErrorMessage());
                listView.setAlternateView(errorView);
                tripsAdapter.setData(null);
                break;
            case 4:
            case 5:
                listView.setAlternateView(emptyView);
                tripsAdapter.setData(null);
                break;
            case 7:
            case 8:
            default: {
                listView.setAlternateView(emptyView);
                tripsAdapter.setData(directions.getRouteList());
                break;
            }
        }

        // The adapter is set again because the list may hold the saved-search adapter or null
        // (showLoading sets null) at this point.
        listView.setAdapter(tripsAdapter);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void displaySpecifiedTime(SpecifiedTime specifiedTime) {
        // A null time means depart now. Otherwise the label is the arrive-by or depart-at string,
        // a space, and the time formatted in the device's 12 or 24 hour setting.
        String timeText = getString(R.string.f_departat_now);
        if (specifiedTime != null) {
            timeText = getString(specifiedTime.isArriveBy() ? R.string.f_arriveby : R.string.f_departat) +
                    " " + specifiedTime.timeToString(DateFormat.is24HourFormat(getContext()));
        }
        timeSpecifyText.setText(timeText);
    }

    @Override
    public void onLocationSelected(boolean isSwapped) {

        // After a selection, focus goes to toTextLine when swapped and to fromTextLine otherwise.
        if (isSwapped) {
            toTextLine.requestFocus();
        } else {
            fromTextLine.requestFocus();
        }
    }

    @Override
    public void requestUserForStart() {

    }

    @Override
    public void requestUserForDest() {

    }


    @Override
    public void onUserLocationChanged(Coordinate coor) {
        // Does nothing until the map is ready. A null coordinate falls back to the activity's city
        // center, and in both cases the pin moves and the camera jumps there at zoom 16.
        if (map != null) {
            if (coor != null) {
                moveMarker(coor);
                map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                        LocationHelper.convertCoordinate(coor), 16f)));
            } else {
                Coordinate cityCenter = ((BaseActivity) getActivity()).getCityCenter();
                moveMarker(cityCenter);
                map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                        LocationHelper.convertCoordinate(cityCenter), 16f)));
            }
        }
    }

    @Override
    public void showDirectionSearches(List<TripPlanRequest> savedSearches) {
        // Replaces whatever the list showed (routes, or no adapter while loading) with the saved
        // searches.
        directionSearchesAdapter.setData(savedSearches);
        listView.setAdapter(directionSearchesAdapter);
    }

    @Override
    public void setupInterstitial(TTSettings ttSetting) {

    }

    @Override
    public void setupAd(final TTSettings ttSetting) {
        // Ads are created only in the tablet layout and only once, since adView survives in this
        // retained fragment.
        if (isTablet) {
            if (adView == null) {
                // Determine the screen width (less decorations) to use for the ad width.
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The ad spans the screen width minus the list column, converted to dp. For
                // example, 2560 px minus an 800 px list is 1760 px, and at density 2.0 that gives
                // 880 dp for AdvertiseUtils to pick a size from.
                float widthPixels = metrics.widthPixels - getResources().getDimension(R.dimen.list_width);
                float density = metrics.density;
                float adWidth = widthPixels / density;
                AdSize adSize = AdvertiseUtils.getAdSizeDp(adWidth);

                adView = AdvertiseUtils.createLoadAd(getActivity(), presenter.getTTSettings(), adSize, new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.i(TAG, "onAdLoaded: " + adView.getMediationAdapterClassName());
                        adView.setVisibility(View.VISIBLE);
                        // Removing the ad and adding it back at the same index lets the frame's
                        // layout transition animate it in. If the ad is not yet a child,
                        // indexOfChild gives -1, removeView does nothing, and addView with -1
                        // appends it.
                        int index = adViewLayout.indexOfChild(adView);
                        adViewLayout.removeView(adView);
                        adViewLayout.addView(adView, index);
                        // The height is read in a posted runnable so it is measured after the
                        // re-add has been laid out.
                        adViewLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isTablet) {
                                    adHeight = adView.getHeight();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }
                });
            }
        }
    }

    @Override
    public void setStartText(String start) {
        // Start text goes into toTextLine. Search is turned off around the programmatic setText
        // and always turned back on afterwards.
        toTextLine.setSearchEnabled(false);
        toTextLine.setText(start);
        toTextLine.setSearchEnabled(true);
    }

    @Override
    public void setDestinationText(String destination) {
        // Destination text goes into fromTextLine, with the same search toggle around setText.
        fromTextLine.setSearchEnabled(false);
        fromTextLine.setText(destination);
        fromTextLine.setSearchEnabled(true);
    }

    @Override
    public void showLoading() {
        // The adapter is dropped so the list shows only its alternate view, the loading view,
        // until results arrive.
        listView.setAdapter(null);
        listView.setAlternateView(loadingView);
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
        showError(message, false);
    }

    @Override
    public void showError(String message, boolean isEmpty) {

        // A null message is logged with a fixed text. The isEmpty argument does not change what is
        // shown; the error view always replaces the list and the routes are cleared.
        Log.e(TAG, message == null ? "Generic Empty exception thrown" : message);
        loadingView.setVisibility(View.GONE);
        listView.setAlternateView(errorView);
        tripsAdapter.setData(null);
    }

    @Override
    public void showSnackBarMessage(String message, String messageActionText, View.OnClickListener messageActionOnClickListener) {

    }

    @Override
    public Context context() {
        return getContext();
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null) {
            if (mapFragment != null) {
                // Try to obtain the map from the SupportMapFragment.
                mapFragment.getMapAsync(this);
            }
        }
    }

    private void moveMarker(Coordinate coordinate) {
        // The old pin is always removed first. A null coordinate or missing map therefore leaves
        // no pin at all.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        if (coordinate != null && map != null) {
            MarkerOptions options = new MarkerOptions()
                    .position(LocationHelper.convertCoordinate(coordinate))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin))
                    .zIndex(150f);
            locationMarker = map.addMarker(options);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Keeps the map for later marker and camera moves and switches off the toolbar, compass,
        // zoom buttons and my-location button.
        this.map = map;
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        // Can return null when permission is missing (which also starts a permission request) or
        // when the client is not connected; the city center is then used.
        LatLng location = getLastKnownLocation();
        if (location == null) {
            location = LocationHelper.convertCoordinate(((BaseActivity) getActivity()).getCityCenter());
        }

        this.map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(location, 16f)));
    }

    @Override
    public void onMapLoaded() {

    }

    private void setupLoadingView() {
        if (loadingView != null) {
            // An empty click listener consumes taps so they do not reach the views underneath the
            // overlay.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //consume click
                }
            });

            TextView message = ((TextView) loadingView.findViewById(R.id.loadingMessage));
            message.setText(getString(R.string.loading_tripPlanner));
        }
    }

    private void setupEmptyView() {
        if (emptyView != null) {
            ImageView imageView = ((ImageView) emptyView.findViewById(R.id.empty_icon));
            imageView.setImageResource(R.mipmap.ic_advisory);
            TextView message = ((TextView) emptyView.findViewById(R.id.empty_message));
            message.setText(getString(R.string.noroutes));
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //consume click
                }
            });
        }
    }

    private void setupErrorView() {
        if (errorView != null) {
            ImageView imageView = ((ImageView) errorView.findViewById(R.id.image));
            imageView.setImageResource(R.mipmap.ic_advisory);
            TextView message = ((TextView) errorView.findViewById(R.id.message));
            message.setText(getString(R.string.noroutes_error));
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //consume click
                }
            });
        }
    }

    private LatLng getLastKnownLocation() {
        if (checkLocationPermission()) {
            // Turns on the my-location layer only once permission is confirmed.
            map.setMyLocationEnabled(true);
            // getLastLocation needs a connected client, so null is returned before the connection
            // is made.
            if (!googleApiClient.isConnected()) {
                return null;
            }
            return LocationHelper.convertGLocation(LocationServices.FusedLocationApi.getLastLocation(googleApiClient));
        }
        return null;
    }

    /**
     * Restores the location update flag and the user location from a saved Bundle.
     *
     * @param savedInstanceState the saved state, may be null
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        // Update the location update flag from the Bundle.
        if (savedInstanceState != null) {
            // Only keys present in the bundle are applied, so a missing key leaves the presenter's
            // current value unchanged.
            final Set<String> keys = savedInstanceState.keySet();
            if (keys.contains(KEY_REQUESTING_LOCATION_UPDATES)) {
                presenter.setRequestingLocationUpdates(savedInstanceState.getBoolean(KEY_REQUESTING_LOCATION_UPDATES));
            }
            // Update the user location from the Bundle.
            if (keys.contains(KEY_LOCATION)) {
                final Location location = savedInstanceState.getParcelable(KEY_LOCATION);
                // A stored location of null is skipped rather than passed to the presenter.
                if (location != null) {
                    presenter.setUserLocation(location.getLatitude(), location.getLongitude());
                }
            }
        }
    }


    /**
     * Stores fragment data in the Bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The flag is always written. The location is written only when the presenter has one,
        // converted to a Location so it can be stored as a Parcelable.
        bundle.putBoolean(KEY_REQUESTING_LOCATION_UPDATES, presenter.isLocationUpdates());
        if (presenter.getUserLocation() != null) {
            bundle.putParcelable(KEY_LOCATION, LocationHelper.coordinateToLocation(presenter.getUserLocation()));
        }
        super.onSaveInstanceState(bundle);
    }


    /**
     * Builds a GoogleApiClient. Uses the {@code #enableAutoManage} method to automatically manage
     * the API client's lifecycle in conjunction with the current activity
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        // Uses the fragment id as the auto-manage client id, and this fragment as the failure
        // listener for both auto-management and the plain failure callback. Requires an attached
        // activity, which holds in onCreate.
        googleApiClient = new GoogleApiClient.Builder(getContext())
                .enableAutoManage(getActivity(), getId(), this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    /**
     * Sets up a high accuracy location request with a regular and a fastest update interval.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates.
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // High-accuracy priority together with the 10 s and 5 s intervals above.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link LocationSettingsRequest.Builder} to build
     * a {@link LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // Wraps the single locationRequest, so the settings check asks exactly what these updates
        // need.
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest)
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        final Status status = result.getStatus();
                        // On SUCCESS, updates start if permission is held. On RESOLUTION_REQUIRED,
                        // the system dialog is shown. On SETTINGS_CHANGE_UNAVAILABLE, the
                        // presenter's flag is cleared so later resumes and connections stop
                        // retrying. Any other code is ignored.
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                Log.i(TAG, "All location settings are satisfied.");

                                //noinspection MissingPermission
                                if (checkLocationPermission()) {
                                    // Fixes are delivered to onLocationChanged on this fragment.
                                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, TripPlannerFragment.this);
                                }
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException e) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                Log.e(TAG, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                                presenter.setRequestingLocationUpdates(false);
                                break;
                        }
                    }
                });
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // It is a good practice to remove location requests when the fragment is in a paused or
        // stopped state. Doing so helps battery performance.
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        // The flag is kept, so a later resume restarts updates if they were
                        // requested before the pause.
                    }
                }
        );
    }


    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Use the last known location as the initial user location, if permitted.
        //noinspection MissingPermission
        if (checkLocationPermission()) {
            // The last known fix, if any, seeds the presenter before live updates arrive.
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (location != null) {
                presenter.setUserLocation(location.getLatitude(), location.getLongitude());
            }
        }
        // Start location updates if they were requested before the client connected.
        if (presenter.isLocationUpdates()) {
            Log.i(TAG, "in onConnected(), starting location updates");
            startLocationUpdates();
        }
    }

    /**
     * Callback that fires when the location changes.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Every fix is forwarded to the presenter as latitude and longitude; the map moves only
        // when the presenter calls onUserLocationChanged.
        presenter.setUserLocation(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason.
        Log.i(TAG, "Connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        Log.e(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
        // A resolution is attempted first, with the error code as the request code. The switch
        // below still runs afterwards.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(getActivity(), result.getErrorCode());
            } catch (IntentSender.SendIntentException e) {
                // Unable to resolve
            }
        }
        int cause = result.getErrorCode();
        switch (cause) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
                // Gets the Play services error dialog for missing, outdated or disabled services,
                // with request code 0.
                GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), result.getErrorCode(), 0);
                break;
            case ConnectionResult.API_UNAVAILABLE:
            case ConnectionResult.DEVELOPER_ERROR:
            case ConnectionResult.LICENSE_CHECK_FAILED:
                // Configuration-type failures are logged at wtf level only.
                Log.wtf(TAG, "JaneDoe is responsible for this.");
                return;
            case ConnectionResult.INVALID_ACCOUNT:
            case ConnectionResult.SERVICE_INVALID:
            case ConnectionResult.SIGN_IN_FAILED:
                // Account and sign-in failures are shown to the user in a short toast with the
                // error message.
                Toast.makeText(getContext(), "Could not connect to Google API Client: Error " + result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                return;
        }
    }

    /**
     * Checks to see if the app has the required location permission.
     * If not, it requests the permission from the user once at a time.
     *
     * @return if the permission is already granted or not
     */
    @TargetApi(23)
    private boolean checkLocationPermission() {
        // permissions listed in AndroidManifest.xml are always granted on sdk below 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before API 23 the manifest permission is granted at install time, so no runtime
            // check is needed.
            return true;
        }

        if (getActivity().checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Only one request is started while a dialog is pending. The method still returns
            // false, so callers skip location work until the result arrives.
            if (!requestingLocationPermission) {
                requestingLocationPermission = true;
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_FINE_LOCATION);

                // The result of the request arrives in onRequestPermissionsResult().
            }
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_FINE_LOCATION: {
                // The pending flag is cleared whatever the outcome, so a later check may ask
                // again.
                requestingLocationPermission = false;
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Turns on the presenter's update flag; updates then start on the next resume
                    // or connection.
                    presenter.setRequestingLocationUpdates(true);
                    //noinspection MissingPermission
                    if (checkLocationPermission()) {
                        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                        if (location != null) {
                            presenter.setUserLocation(location.getLatitude(), location.getLongitude());
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Used to get objects that are setup by Scoped Dagger components
     */
    protected <C> C getComponent(Class<C> componentType) {
        // The activity must implement HasComponent. Class.cast throws ClassCastException if its
        // component is not of the requested type, and passes a null component through as null,
        // which onCreate checks.
        return componentType.cast(((HasComponent) getActivity()).getComponent());
    }

}
