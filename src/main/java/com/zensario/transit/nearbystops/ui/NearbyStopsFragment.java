/*
 * Shows transit stops on a map, with a stop list that sits in a sliding panel on phones and beside
 * the map on tablets; a layout without the sliding panel counts as tablet. It acts as the view for
 * an injected presenter. The presenter pushes stops, search radius, route lines and saved items
 * into display methods, which redraw map overlays and swap the list adapter, while list taps, map
 * long-presses and button taps go back to the presenter. A Play services client connects in
 * onStart and disconnects in onStop, location updates run between onResume and onPause, and each
 * fix is handed to the presenter. The last search or user position is written to the bundle and
 * shared preferences on save and read back in onCreate, and a banner ad is loaded on request,
 * retried after failures, and placed on top of the collapsed panel.
 */
package com.zensario.transit.nearbystops.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.PolyUtil;
import com.zensario.transit.R;
import com.zensario.transit.core.Coordinate;
import com.zensario.transit.core.RouteColor;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.StopsComponent;
import com.zensario.transit.model.NearbyRegion;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.model.TransitPolyLine;
import com.zensario.transit.tripplanner.model.DirectionResults;
import com.zensario.transit.tripschedule.ui.CourseScheduleAdapter;
import com.zensario.transit.ui.AdTransitionBuilder;
import com.zensario.transit.ui.BookmarkClickListener;
import com.zensario.transit.ui.SwapRouteListClickListener;
import com.zensario.transit.ui.layout.LockableRecyclerView;
import com.zensario.transit.utils.AdvertiseUtils;
import com.zensario.transit.utils.FragmentNavigator;
import com.zensario.transit.utils.LocationHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * One object receives panel, map, Play services and location callbacks, so each handler below must
 * tolerate being called before the map or views exist; the presenter gets this view in
 * onViewCreated.
 */
public class NearbyStopsFragment extends Fragment implements NearbyStopsView,
        SlidingUpPanelLayout.PanelSlideListener,
        BookmarkClickListener,
        SwapRouteListClickListener,
        FragmentNavigator.BackPressed, OnMapReadyCallback,
        GoogleMap.OnMapLoadedCallback,
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnCameraIdleListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private static final String TAG = "NSFragment";
    /**
     * Argument keys written by newInstance; the transit type key is stored only when a search
     * location is also given.
     */
    private static final String ARG_LOCATION = "arg.location";
    private static final String ARG_TTYPE = "arg.ttype";
    /**
     * Bundle key for the Location parcelable that onSaveInstanceState writes and
     * updateValuesFromBundle reads back into the presenter.
     */
    protected static final String KEY_LOCATION = "location";
    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Bundle key for the state of the location updates request.
     */
    protected final static String LOCATION_REQUEST_KEY = "requesting-location-updates";
    /**
     * Code used in requesting runtime permissions.
     */
    public static final int REQUEST_FINE_LOCATION = 0;
    /**
     * Constant used in the location settings dialog.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Stores the types of data needed for location requests.
     */
    protected LocationRequest locationRequest;
    /**
     * Built from locationRequest in buildLocationSettingsRequest, so createLocationRequest must
     * run first; startLocationUpdates checks device settings against it.
     */
    protected LocationSettingsRequest locationSettingsRequest;
    /**
     * Provides the entry point to Google Play services.
     */
    protected GoogleApiClient googleApiClient;
    /**
     * Single pin for the search or region centre; moveMarker replaces it, and drawMarkersForStops
     * adds its position to the stop bounds.
     */
    private Marker locationMarker;
    /**
     * Stop markers keyed by marker id; each redraw and clearAllMapObjects removes every stored
     * marker from the map before new ones are added.
     */
    private HashMap<String, Marker> stopMarkers;
    /**
     * Route polylines keyed by polyline id; displayRoutes removes all stored lines from the map
     * before drawing the new set.
     */
    private HashMap<String, Polyline> routeLines;
    /**
     * Camera that frames the current stops, computed in drawMarkersForStops and replayed by
     * collapseMap when the panel expands; clearAllMapObjects resets it to null.
     */
    private CameraUpdate expandedCamera = null;
    private Circle circle;
    /**
     * Null until onMapReady delivers it, so every drawing method checks it and silently does
     * nothing before then.
     */
    private GoogleMap map;
    /**
     * Created and added once in onActivityCreated; because both fragments are retained, later
     * calls find it set and skip a second add.
     */
    private SupportMapFragment mapFragment;
    /**
     * Base stop icon decoded once in onCreate; drawMarkersForStops paints a copy of it per stop,
     * so this bitmap itself stays unchanged.
     */
    Bitmap markerIcon;
    /**
     * Half width, half height and full height of the icon, used as circle centre and radii when
     * painting route colours onto each copy.
     */
    int markerIconHalfWidth;
    int markerIconHalfHeight;
    int markerIconHeight;
    private FloatingActionButton findMeFAB;
    private FloatingActionButton expandListFAB;
    private AdView adView;
    /**
     * Runs delayed ad retries after a failed load; onPause drops every pending retry.
     */
    private final Handler adRetryHandler = new Handler();
    private ViewGroup adViewLayout;
    /**
     * Height in pixels of the loaded banner, left at -1 until a phone layout measures it;
     * closePanel treats a value above zero as "an ad is showing".
     */
    int adHeight = -1;
    /**
     * Guard that keeps animateAdUp and animateAdDown from starting while another ad move is still
     * running; a timer clears it.
     */
    boolean isAnimatingAd;
    private RelativeLayout gMapsParentLayout;
    /**
     * The expand-list button's bottom margin as first seen, captured once so repeated ad loads add
     * the ad height to the same base instead of stacking it.
     */
    private int org_ExpandListFAB_BotMargin = -1;
    /**
     * Pixel height of the map header, read in onActivityCreated and used as the height of the
     * stop-bounds camera.
     */
    int headerHeight;

    private ScrollView scrollingContent;
    private LockableRecyclerView listView;
    private View emptySpace;
    private View loadingView, emptyView, errorView;

    /**
     * True when the inflated layout has no sliding panel; every panel call is guarded by it.
     */
    private boolean isTablet = false;

    private SlidingUpPanelLayout slidingPanel;

    /**
     * Search circle style; FILL_ALPHA of 10 out of 255 gives an almost transparent fill, while the
     * 8 px border stays fully opaque.
     */
    final float BORDER_WIDTH = 8f;
    final int BORDER_COLOR = Color.GREEN;
    final int FILL_COLOR = Color.GREEN;
    final int FILL_ALPHA = 10;

    /**
     * Z order on the map: search circle (5) under route lines (50) under stop markers and the pin
     * (150).
     */
    final float SEARCH_ZINDEX = 5;
    final float STOP_ZINDEX = 150;
    /**
     * Paints reused for every stop marker; their colours are reset per stop in
     * drawMarkersForStops.
     */
    Paint outerCircle = new Paint();
    Paint innerCircle = new Paint();

    final float DEFAULT_POLYLINE_WIDTH = 10.0f;
    final float TRIP_ZINDEX = 50;

    /**
     * Set when a runtime permission dialog is requested so checkLocationPermission does not ask
     * again; initLocationUpdates resets it.
     */
    private boolean requestingLocationPermission = false;
    /**
     * Three adapters share one list view; display methods swap which one is attached.
     */
    private NearbyStopsAdapter nearbyStopsAdapter;
    private CourseScheduleAdapter fullRouteAdapter;
    private SavedItemsAdapter savedItemsAdapter;

    /**
     * Filled by the component injection in onCreate; most lifecycle and callback methods call it.
     */
    @Inject
    NearbyStopsPresenter presenter;

    /**
     * Without a search location neither argument is stored, so onActivityCreated sees the
     * MIN_VALUE default and leaves the presenter's transit type as it is.
     */
    public static NearbyStopsFragment newInstance(@Nullable LatLng searchLocation, int tTypeID) {
        NearbyStopsFragment fragment = new NearbyStopsFragment();
        Bundle args = new Bundle();

        if (searchLocation != null) {
            args.putParcelable(ARG_LOCATION, searchLocation);
            args.putInt(ARG_TTYPE, tTypeID);
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * setRetainInstance keeps this instance across configuration changes, so fields such as map,
     * mapFragment and adView survive while the views and host activity are recreated.
     */
    public NearbyStopsFragment() {
        stopMarkers = new HashMap<>();
        routeLines = new HashMap<>();
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come before updateValuesFromBundle, which writes to the presenter.
        StopsComponent stopsComponent = getComponent(StopsComponent.class);
        if (stopsComponent != null) {
            stopsComponent.inject(this);
        }

        updateValuesFromBundle(savedInstanceState);

        // Order matters: the settings request is built from the location request, which must exist
        // first.
        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();

        // Decoded once here; the derived sizes let each marker copy be painted without measuring
        // the bitmap again.
        markerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_stop);
        markerIconHeight = markerIcon.getHeight();
        markerIconHalfWidth = markerIcon.getWidth() / 2;
        markerIconHalfHeight = markerIcon.getHeight() / 2;

        outerCircle.setStyle(Paint.Style.FILL);
        outerCircle.setAntiAlias(true);
        innerCircle.setAntiAlias(true);
        innerCircle.setStyle(Paint.Style.FILL);

        // Initialises the maps library so BitmapDescriptorFactory can be used, for the pin and
        // stop icons, even before a map is delivered.
        MapsInitializer.initialize(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        gMapsParentLayout = (RelativeLayout) view.findViewById(R.id.mapFrameContainer);

        // Items for Ads
        adViewLayout = (ViewGroup) view.findViewById(R.id.headSignFrame);
        // Animates the ad when it is added to or removed from its frame.
        adViewLayout.setLayoutTransition(new AdTransitionBuilder()
        .applyChangeAnimateIn()
        .applyAnimateIn()
        .applyAnimateOut()
        .build());

        // setup empty views
        loadingView = view.findViewById(R.id.loadingRootView);
        setupLoadingView();

        emptyView = view.findViewById(R.id.emptyRootView);
        setupEmptyView();

        errorView = view.findViewById(R.id.errorRootView);
        setupErrorView();

        listView = (LockableRecyclerView) view.findViewById(android.R.id.list);
        scrollingContent = (ScrollView) view.findViewById(R.id.scrollingContent);


        slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.slidingLayout);
        // Only the phone layout contains the sliding panel; its absence is how tablet mode is
        // detected.
        isTablet = (slidingPanel == null);
        if (!isTablet) {
            // The same scroll view is both drag handle and scrollable child, so the panel slides
            // until expanded and then lets the content scroll.
            slidingPanel.setDragView(scrollingContent);
            slidingPanel.setScrollableView(scrollingContent);
            slidingPanel.addPanelSlideListener(this);

            // Tapping the faded area over the map closes the panel, the same as a header tap.
            slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePanel();
                }
            });
        }

        emptySpace = view.findViewById(R.id.emptyspace);

        // The map is not yet available here, so this call only turns list scrolling on.
        collapseMap();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initFABS, which reads the presenter's find-me state to choose the button
        // icon.
        presenter.setView(this);

        initFABS(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // MIN_VALUE is the "not supplied" default; any other value overrides the presenter's
        // transit type.
        int tType = getArguments().getInt(ARG_TTYPE, Integer.MIN_VALUE);
        if (tType != Integer.MIN_VALUE) {
            presenter.setCurrentTransitType(tType);
        }

        // A location passed in as an argument becomes the search location and is marked as
        // provided, which makes onMapReady and onMapLoaded centre the camera there.
        LatLng searchLocation = getArguments().getParcelable(ARG_LOCATION);
        if (searchLocation != null) {
            presenter.setSearchLocation(searchLocation.latitude, searchLocation.longitude);
            presenter.setLocationArgProvided(true);
        }

        // Skipped on recreation because the retained instance keeps mapFragment and the child
        // manager still holds it.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.setRetainInstance(true);

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.mapContainer, mapFragment, "map");
            ft.commit();
        }

        // Adapters are rebuilt with the current activity each time, and the nearby-stops adapter
        // is attached first.
        nearbyStopsAdapter = new NearbyStopsAdapter(getActivity(), this);
        fullRouteAdapter = new CourseScheduleAdapter(getActivity(), this);
        savedItemsAdapter = new SavedItemsAdapter(getActivity(), this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(nearbyStopsAdapter);

        // Tapping the empty area above the list closes the panel.
        if (!isTablet) {
            emptySpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeaderClicked();
                }
            });
        }

        headerHeight = getResources().getDimensionPixelSize(R.dimen.map_height);
    }

    /**
     * Returns true to consume Back; on phones a collapsed, anchored or hidden panel is expanded,
     * while an expanded or dragging panel, or a tablet, lets Back pass.
     */
    @Override
    public boolean onBackPressed() {
        if (!isTablet) {
            switch (slidingPanel.getPanelState()) {
                case COLLAPSED:
                case ANCHORED:
                case HIDDEN:
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    return true;
                default:
                    break;
            }
        }
        return false;

    }

    @Override
    public void onStart() {
        // Connects before the superclass call; onConnected or onConnectionFailed reports the
        // outcome.
        googleApiClient.connect();
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Within {@code onPause()}, we pause location updates, but leave the
        // connection to GoogleApiClient intact.  Here, we resume receiving
        // location updates if the user has requested them.
        if (googleApiClient.isConnected() && presenter.isLocationUpdates()) {
            startLocationUpdates();
        }

        // Asks for the map asynchronously only while none has been delivered; onMapReady stores
        // it.
        setUpMapIfNeeded();

        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing location updates needs a connected client, so the call is skipped otherwise.
        if (googleApiClient.isConnected()) {
            stopLocationUpdates();
        }
        // Drops ad retries queued by onAdFailedToLoad so none fires while paused.
        adRetryHandler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.pause();
        }
        presenter.pause();
    }

    @Override
    public void onStop() {
        // Pairs with the connect in onStart.
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The slide listener was added only on phones, so it is removed only there.
        if (!isTablet) {
            slidingPanel.removePanelSlideListener(this);
        }
        if (adView != null) {
            adView.destroy();
        }
        presenter.destroy();
        // Removes the pin, circle, stop markers and route lines from the map and forgets the stop
        // camera.
        clearAllMapObjects();
    }

    @Override
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(boolean refresh) {
        // Hands the loading view to the list as its alternate view and redraws the scroll
        // container.
        listView.setAlternateView(loadingView);
        scrollingContent.invalidate();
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
    public void showError(String message, boolean enableExtras) {
        // Logs a fixed text when no message is given, then switches the list to the error view.
        Log.e(TAG, message != null ? message : "Generic Empty exception thrown");
        loadingView.setVisibility(View.GONE);
        listView.setAlternateView(errorView);

        // Clears the nearby-stops list so no old stops stay behind the error view.
        nearbyStopsAdapter.setNearbyStops(null);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void displayAds(TTSettings ttSettings) {
        // The settings argument is not passed on; createAd reads the settings from the presenter.
        createAd();
    }


    /**
     * An ad view built for a previous activity (the fragment is retained) is detached and
     * destroyed so a new one is created for the current activity. Phones request a full-width
     * banner; tablets request the width left beside the list in dp, for example (1600 px - 800 px
     * list) / 2.0 density = 400 dp.
     */
    private void createAd() {
        if (adView != null && adView.getContext() != getActivity()) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
            adView = null;
        }
        if (adView == null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            AdSize adSize;
            if (!isTablet) {
                adSize = AdvertiseUtils.getAdSizeDp(AdSize.FULL_WIDTH);
            } else {
                adSize = AdvertiseUtils.getAdSizeDp(((displayMetrics.widthPixels - getResources().getDimension(R.dimen.list_width)) / displayMetrics.density));
            }
            adView = AdvertiseUtils.createLoadAd(context(), presenter.getTTSettings(), adSize, new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // onAdFailedToLoad receives the failure's error code.
                    super.onAdFailedToLoad(i);
                    // On a failed load the view is dropped and a new ad is requested a while later
                    // if the screen still shows; otherwise the next resume requests it.
                    adView = null;
                    if (isResumed()) adRetryHandler.postDelayed(() -> createAd(), AdvertiseUtils.BANNER_RETRY_DELAY);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Log line naming the mediation adapter class that served the ad.
                    Log.i(TAG, "onAdLoaded: " + adView.getMediationAdapterClassName());
                    adView.setVisibility(View.VISIBLE);
                    // Detaches the view from any earlier parent first, since a view can have only
                    // one parent.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    adViewLayout.addView(adView);

                    // Posted so the ad has been laid out and reports a real height before anything
                    // is sized from it.
                    adViewLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isTablet) {
                                // Phone layout: the map gets bottom padding equal to the ad
                                // height, the expand button is lifted by the same amount, the
                                // collapsed panel height becomes the ad height and the ad frame
                                // sits just above the list. For a 150 px ad and a 48 px original
                                // margin the button's margin becomes 198 px.
                                adHeight = adView.getHeight();
                                gMapsParentLayout.setPadding(0, 0, 0, adHeight);

                                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) expandListFAB.getLayoutParams();
                                if (org_ExpandListFAB_BotMargin == -1) org_ExpandListFAB_BotMargin = layoutParams.bottomMargin;
                                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, org_ExpandListFAB_BotMargin + adHeight);
                                expandListFAB.setLayoutParams(layoutParams);

                                slidingPanel.setPanelHeight(adHeight);
                                adViewLayout.setY(listView.getTop() - adView.getHeight());
                            }
                            else {
                                // Tablet layout: the map is padded at the top by the stored ad
                                // height instead.
                                gMapsParentLayout.setPadding(0, adHeight, 0, 0);
                            }

                            // Keeps the ad frame above the map, and the ad above its siblings in
                            // the frame.
                            gMapsParentLayout.bringChildToFront(adViewLayout);
                            adViewLayout.bringChildToFront(adView);
                        }
                    });

                }
            });
        }
    }

    /**
     * Slides the ad frame to the bottom of the map view. The timer runs for the animator's
     * duration plus 10 ms, so a 300 ms animation clears the guard after 310 ms.
     */
    private void animateAdDown() {
        if (isAnimatingAd) return;
        isAnimatingAd = true;

        ViewPropertyAnimator animator = adViewLayout.animate().y(mapFragment.getView().getBottom());
        long duration = animator.getDuration() + 10;

        (new CountDownTimer(duration, duration) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                isAnimatingAd = false;
            }
        }).start();
    }

    /**
     * On phones with an ad, moves the frame back to just above the list top; otherwise no target
     * is set and only the guard and its timer run.
     */
    private void animateAdUp() {
        if (isAnimatingAd) return;
        isAnimatingAd = true;

        ViewPropertyAnimator animator = adViewLayout.animate();
        if (!isTablet && adView != null) {
            animator = animator.y(listView.getTop() - adView.getHeight());
        }
        long duration = animator.getDuration() + 10;

        (new CountDownTimer(duration, duration) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                isAnimatingAd = false;
            }
        }).start();
    }

    @Override
    public void resumeAds() {
        // Resumes the banner paused in onPause, if one exists.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void displayStops(List<StopModel> modelList, boolean nearbyStops) {
        int oldCount = 0;
        if (nearbyStops) {
            oldCount = nearbyStopsAdapter.getItemCount();
            nearbyStopsAdapter.setNearbyStops(modelList);
            listView.setAdapter(nearbyStopsAdapter);
        } else {
            oldCount = fullRouteAdapter.getItemCount();
            fullRouteAdapter.setStopTimes(modelList);
            listView.setAdapter(fullRouteAdapter);
        }

        if (!isTablet && isListShown() && oldCount <= 0) {
            // ScrollView's requestChildFocus scrolls the empty header area into view.
            final ViewParent p = emptySpace.getParent();
            p.requestChildFocus(emptySpace, emptySpace);
        }

        // Map markers follow the same list that fills the adapter.
        drawMarkersForStops(modelList);

        // set up the empty view content after the list has been updated
        listView.post(new Runnable() {
            @Override
            public void run() {
                ((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.mipmap.ic_advisory_grey);
                ((TextView) emptyView.findViewById(R.id.empty_message)).setText(getString(R.string.nostops_sorry));
                listView.setAlternateView(emptyView);
            }
        });
    }

    @Override
    public void displaySearchRadius(NearbyRegion nearbyRegion, Coordinate searchLocation) {
        // A null region removes the circle and puts the pin at the search location; otherwise the
        // pin goes to the region's centre.
        drawSearchRadius(nearbyRegion);

        if (nearbyRegion != null) {
            moveMarker(nearbyRegion.getCenterPoint());
        } else {
            moveMarker(searchLocation);
        }
    }

    @Override
    public void displayRoutes(ArrayList<TransitPolyLine> routes) {
        // All earlier route lines are removed before the new set is drawn.
        for (Map.Entry<String, Polyline> entry : routeLines.entrySet()) {
            entry.getValue().remove();
        }

        for (TransitPolyLine line : routes) {
            // Decodes the encoded polyline into points; an unparseable colour string makes
            // Color.parseColor throw IllegalArgumentException.
            List<LatLng> latLngs = PolyUtil.decode(line.getEncodedPolyLine());

            PolylineOptions options = new PolylineOptions();
            options.addAll(latLngs);
            options.width(DEFAULT_POLYLINE_WIDTH);
            options.color(Color.parseColor(line.getColorHex()));
            options.zIndex(TRIP_ZINDEX);

            // With no map yet, the line is neither drawn nor stored.
            if (map != null) {
                Polyline trip = map.addPolyline(options);
                routeLines.put(trip.getId(), trip);
            }
        }
    }

    @Override
    public void displaySavedItems(List<StopModel> stopModels, List<DirectionResults> directionResults) {
        // Saved stops and saved trips share one adapter; only the stops become map markers.
        savedItemsAdapter.setData(stopModels, directionResults);
        drawMarkersForStops(stopModels);

        listView.setAdapter(savedItemsAdapter);

        // remove search radius
        drawSearchRadius(null);

        // Posted after the adapter swap; the empty view then shows the empty saved-stops message.
        listView.post(new Runnable() {
            @Override
            public void run() {
                ((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.ic_emptysavedstops);
                ((TextView) emptyView.findViewById(R.id.empty_message)).setText(getString(R.string.emptySavedStops_message));
                listView.setAlternateView(emptyView);
            }
        });
    }

    @Override
    public void navigateToStopSchedule(StopModel stopModel) {

    }

    @Override
    public void navigateToSavedTrip(DirectionResults directionResults) {

    }

    @Override
    public void promptUnBookmarkStop(StopModel stopModel, final int position) {
        // Position is captured for the Yes handler, which makes the same presenter call as
        // onSaveClicked but with true as the second argument; No simply closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("UnBookmark Stop")
                .setMessage("Are you sure you want to delete this bookmarked Stop?\n" + stopModel.name())
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.bookmarkStop(position, true);
                    }
                })
                .setNegativeButton(getString(R.string.no), null)
                .show();
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Only logs the offset; layout changes are made on state changes instead.
        Log.i(TAG, "onPanelSlide, offset " + slideOffset);
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        Log.i(TAG, "onPanelStateChanged " + newState);
        // Collapsed or hidden: the map gets the space, the buttons appear and the ad slides down.
        // Expanded: buttons hide and the camera fits the stops. Dragging: buttons hide once, when
        // a drag starts. Anchored is ignored.
        switch (newState) {
            case COLLAPSED:
            case HIDDEN:
                showFABs();
                expandMap();
                animateAdDown();
                break;
            case EXPANDED:
                hideFABs();
                collapseMap();
                break;
            case DRAGGING:
                if (previousState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                    hideFABs();
                }
                break;
        }
    }

    /**
     * With a measured ad the panel collapses to the ad's height so the banner stays visible; with
     * none it hides completely. The ad animation runs in either layout.
     */
    private void closePanel() {
        if (!isTablet) {
            if (adHeight > 0) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        }
        animateAdDown();
    }

    @Override
    public void onHeaderClicked() {
        closePanel();
    }

    @Override
    public void onItemClicked(int position) {
        presenter.onListStopClicked(position);
    }

    @Override
    public void onSaveClicked(int position) {
        presenter.bookmarkStop(position, false);
    }

    @Override
    public void onSwapDirectionClicked() {
        presenter.reverseCourse();
    }


    /**
     * Wires long-press and camera-idle listeners, turns off the built-in map controls, and picks
     * the start position: the provided search location, else the last known fix, else the city
     * centre, at zoom 16.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapLongClickListener(this);
        map.setOnCameraIdleListener(this);

        LatLng userLocation;

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);

        if (presenter.isLocationArgProvided()) {
            userLocation = LocationHelper.convertCoordinate(presenter.getSearchLocation());
        } else {
            // May trigger a permission prompt and returns null without permission or a connected
            // client.
            userLocation = getLastKnownLocation();
        }

        if (userLocation == null) {
            userLocation = LocationHelper.convertCoordinate(presenter.getCenterOfCity());
        }
        map.moveCamera(CameraUpdateFactory
                .newCameraPosition(CameraPosition
                        .fromLatLngZoom(userLocation, 16)));
    }

    @Override
    public void onMapLoaded() {
        // Re-applies the provided search location at zoom 16 once the map has finished loading.
        if (presenter.isLocationArgProvided()) {
            map.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(LocationHelper
                                    .convertCoordinate(presenter.getSearchLocation())
                            , 16));
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // A long press makes the pressed point the new search location and asks the presenter to
        // fetch around it.
        presenter.setSearchLocation(latLng.latitude, latLng.longitude);
        presenter.fetchNSSearchLocation(true);
    }

    @Override
    public void onCameraIdle() {

    }

    /**
     * Each overlay is removed only if it exists; stop and route maps are walked whether or not
     * they are empty.
     */
    private void clearAllMapObjects() {
        if (locationMarker != null) {
            locationMarker.remove();
        }

        if (circle != null) {
            circle.remove();
        }

        for (Map.Entry<String, Marker> marker : stopMarkers.entrySet()) {
            marker.getValue().remove();
        }

        for (Map.Entry<String, Polyline> marker : routeLines.entrySet()) {
            marker.getValue().remove();
        }

        expandedCamera = null;
    }

    /**
     * The old circle is always removed; a null region leaves none. The fill uses the fill colour's
     * RGB with alpha 10, and no map means nothing changes.
     */
    private void drawSearchRadius(NearbyRegion fetchRegion) {
        if (map != null) {
            if (circle != null) {
                circle.remove();
            }

            if (fetchRegion != null) {
                LatLng latLng = new LatLng(fetchRegion.getCenterPoint().latitude, fetchRegion.getCenterPoint().longitude);
                double radius = fetchRegion.getRadius();
                Log.d(TAG,
                        String.format("center: lat: %s lng: %s\r\nradius: %s",
                                latLng.latitude, latLng.longitude, radius));
                CircleOptions circleOptions = new CircleOptions()
                        .center(latLng)
                        .radius(radius)
                        .strokeWidth(BORDER_WIDTH)
                        .strokeColor(BORDER_COLOR)
                        .fillColor(Color.argb(FILL_ALPHA, Color.red(FILL_COLOR), Color.green(FILL_COLOR), Color.blue(FILL_COLOR)))
                        .zIndex(SEARCH_ZINDEX);
                circle = map.addCircle(circleOptions);
            }
        }
    }

    /**
     * Always removes the previous pin, so a null location or a missing map leaves no pin at all.
     */
    private void moveMarker(Coordinate location) {
        if (locationMarker != null) {
            locationMarker.remove();
        }

        if (location != null) {
            if (map != null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(LocationHelper.convertCoordinate(location))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin))
                        .zIndex(STOP_ZINDEX);

                locationMarker = map.addMarker(markerOptions);
            }
        }
    }

    @Override
    public void moveToLocation(Coordinate location) {
        moveToLocation(LocationHelper.convertCoordinate(location));
    }

    /**
     * Posted to the list's queue and checks the map again when run, since onMapReady may not have
     * fired when this is called.
     */
    private void moveToLocation(final LatLng location) {
        if (location != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (map != null) {
                        map.animateCamera(
                                CameraUpdateFactory.newCameraPosition(CameraPosition
                                        .fromLatLngZoom(location, 16)));
                    }
                }
            });
        }
    }

    /**
     * Only runs with a map. Each stop gets a copy of the base icon with a contrast ring and an
     * inner disc in the route colour; the camera then frames all stops plus the pin, with 100 px
     * padding, in a box the width of the map area and headerHeight tall. With no stops it zooms to
     * 15 on the pin, and with no pin and no earlier camera on the city centre; the camera is
     * animated only while a phone panel is expanded.
     */
    private void drawMarkersForStops(List<StopModel> stopModels) {
        if (map != null) {
            for (Map.Entry<String, Marker> marker : stopMarkers.entrySet()) {
                marker.getValue().remove();
            }

            if (stopModels != null && stopModels.size() > 0) {
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                Bitmap b1;

                for (StopModel model : stopModels) {
                    // A mutable ARGB_8888 copy per stop, so painting never touches the shared base
                    // icon.
                    b1 = markerIcon.copy(Bitmap.Config.ARGB_8888, true);

                    int rgb = model.rgb();
                    LatLng stopLatLng = new LatLng(model.lat(), model.lon());

                    // Approximate perceived brightness of the route color
                    float R = Color.red(rgb) / 255f;
                    float G = Color.green(rgb) / 255f;
                    float B = Color.blue(rgb) / 255f;
                    // Weights are red 2, green 3, blue 1 over 6: yellow (255,255,0) gives 5/6 =
                    // 0.83, above 0.7, so it gets a black ring; pure blue gives 1/6 = 0.17 and a
                    // white ring.
                    float lum = (R + R + B + G + G + G) / 6f;

                    if (lum > 0.7f) {
                        outerCircle.setColor(Color.BLACK);
                    } else {
                        outerCircle.setColor(Color.WHITE);
                    }

                    Canvas c = new Canvas(b1);
                    // The outer circle has radius half the icon height and the inner one height /
                    // 2.5; for a 60 px icon that is 30 px and 24 px, leaving a 6 px ring.
                    c.drawCircle(markerIconHalfWidth, markerIconHalfHeight, markerIconHalfHeight, outerCircle);

                    innerCircle.setColor(Color.parseColor(new RouteColor(rgb).toHexString()));
                    c.drawCircle(markerIconHalfWidth, markerIconHalfHeight, markerIconHeight / 2.5f, innerCircle);

                    MarkerOptions opts = new MarkerOptions()
                            .position(stopLatLng)
                            .title(model.name())
                            .snippet(model.description())
                            .icon(BitmapDescriptorFactory.fromBitmap(b1))
                            .zIndex(100);

                    Marker m = map.addMarker(opts);
                    // The marker's final z-index is STOP_ZINDEX, overriding the 100 set in its
                    // options.
                    m.setZIndex(STOP_ZINDEX);
                    Log.i(TAG + "_circle", "Circle added: -- " + m.getId());

                    // Stored by id so the next redraw or clearAllMapObjects can remove it.
                    stopMarkers.put(m.getId(), m);

                    b.include(stopLatLng);
                }

                // The pin is included so the framed area shows both the stops and the search
                // point.
                if (locationMarker != null) {
                    b.include(locationMarker.getPosition());
                }

                expandedCamera = CameraUpdateFactory.newLatLngBounds(b.build(),
                        gMapsParentLayout.getWidth(), headerHeight, 100);
            } else {
                if (locationMarker != null) {
                    expandedCamera = CameraUpdateFactory.newLatLngZoom(locationMarker.getPosition(), 15);
                }
            }

            if (expandedCamera == null) {
                expandedCamera = CameraUpdateFactory
                        .newLatLngZoom(LocationHelper.convertCoordinate(presenter.getCenterOfCity()), 15);
            }

            if (!isTablet) {
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    map.animateCamera(expandedCamera, 1000, null);
                }
            }
        }
    }

    /**
     * Turns on the map's my-location layer when permission holds; this dereferences map, so it is
     * only safe once the map exists, as in onMapReady.
     */
    private LatLng getLastKnownLocation() {
        if (checkLocationPermission()) {
            map.setMyLocationEnabled(true);
            if (googleApiClient.isConnected()) {
                return LocationHelper.convertGLocation(LocationServices.FusedLocationApi.getLastLocation(googleApiClient));
            }
        }

        return null;
    }

    /**
     * The fragment's own onMapReady receives the map.
     */
    private void setUpMapIfNeeded() {
        if (map == null) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Removes any click handler from the loading view and sets its message.
     */
    private void setupLoadingView() {
        if (loadingView != null) {
            loadingView.setOnClickListener(null);
            ((TextView) loadingView.findViewById(R.id.loadingMessage))
                    .setText(getString(R.string.loadingNearbyStops));
        }
    }

    /**
     * Tapping the empty view asks the presenter to fetch nearby stops again.
     */
    private void setupEmptyView() {
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.retryFetchNS(true);
                }
            });
        }
    }

    /**
     * Tapping the error view retries the same fetch.
     */
    private void setupErrorView() {
        if (errorView != null) {
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.retryFetchNS(true);
                }
            });
        }
    }

    /**
     * Used by hideFABs and showFABs when the buttons were never found; does nothing until the
     * fragment has a view.
     */
    private void initFABS() {
        View v = getView();
        if (v != null) {
            initFABS(v);
        }
    }

    /**
     * Tints the find-me button using the colour-state-list call that suits the API level, shows an
     * icon for the presenter's find-me state, and sends taps to the presenter; the expand button
     * opens the list.
     */
    private void initFABS(View v) {
        findMeFAB = (FloatingActionButton) v.findViewById(R.id.find_my_location_action);

        if (findMeFAB != null) {
            // handle background color differently before API 23 vs. later
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                findMeFAB.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.findmylocation));
            else
                findMeFAB.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.findmylocation, getActivity().getTheme()));

            setFABs(presenter.isFABFindMe());
            findMeFAB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.findMeFABClicked();
                }
            });
        }

        expandListFAB = (FloatingActionButton) v.findViewById(R.id.expand_list_action);
        expandListFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    @Override
    public void setFABs(boolean state) {
        // true shows the my-location icon and false the radar icon.
        findMeFAB.setImageResource(state ? R.drawable.ic_menu_mylocation : R.drawable.ic_radar_white);
    }

    /**
     * Looks the buttons up lazily if needed, then hides whichever were found.
     */
    private void hideFABs() {
        if (findMeFAB == null || expandListFAB == null) {
            initFABS();
        }

        if (findMeFAB != null) {
            findMeFAB.setVisibility(View.GONE);
        }
        if (expandListFAB != null) {
            expandListFAB.setVisibility(View.GONE);
        }
    }

    private void showFABs() {
        if (findMeFAB == null || expandListFAB == null) {
            initFABS();
        }

        if (findMeFAB != null) {
            findMeFAB.setVisibility(View.VISIBLE);
        }
        if (expandListFAB != null) {
            // Padding the expand button by adHeight keeps it clear of the banner.
            expandListFAB.setPadding(0, 0, 0, adHeight);
            expandListFAB.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the phone panel expands: in find-me mode the camera fits the stops, otherwise it
     * centres on the user's location. It needs both a map and a computed stop camera, and always
     * lets the list scroll.
     */
    private void collapseMap() {
        if (map != null && expandedCamera != null) {
            if (presenter.isFABFindMe()) {
                map.animateCamera(expandedCamera, 1000, null);
            } else {
                moveToLocation(LocationHelper.convertCoordinate(presenter.getUserLocation()));
            }
        }
        listView.setScrollingEnabled(true);
    }

    /**
     * Re-animates to the current zoom, which keeps the view in place, and stops the list scrolling
     * while the map has the screen.
     */
    private void expandMap() {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom), 1000, null);
        }
        listView.setScrollingEnabled(false);
    }

    /**
     * From a collapsed, anchored or hidden panel, scrolls the content to the top, lifts the ad and
     * expands the panel; otherwise nothing happens.
     */
    private void showList() {
        if (!isTablet) {
            switch (slidingPanel.getPanelState()) {
                case COLLAPSED:
                case ANCHORED:
                case HIDDEN:
                    scrollingContent.smoothScrollTo(0, 0);
                    animateAdUp();
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tablets always show the list; on phones it counts as shown when the panel is expanded or
     * being dragged.
     */
    private boolean isListShown() {
        if (!isTablet) {
            switch (slidingPanel.getPanelState()) {
                case COLLAPSED:
                case ANCHORED:
                case HIDDEN:
                    return false;
                default:
                    return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Updates fields based on data stored in the bundle.
     *
     * @param savedInstanceState The activity state saved in the Bundle.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        // A saved bundle wins; without one, preferences are read only if the exists key is
        // present. That flag holds the find-me state saved in onSaveInstanceState: true restores
        // the point as a provided search location, false as the user location. The presenter must
        // already be injected.
        SharedPreferences prefs;
        double lat;
        double lng;


        if (savedInstanceState != null) {
            if (savedInstanceState.keySet().contains(LOCATION_REQUEST_KEY)) {
                presenter.setRequestingLocationUpdates(savedInstanceState.getBoolean(LOCATION_REQUEST_KEY));
            }

            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                Location location = savedInstanceState.getParcelable(KEY_LOCATION);
                if (location != null) {
                    presenter.setUserLocation(location.getLatitude(), location.getLongitude());
                }
            }
        } else {
            prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            String lat_str = "pref_nrbystoploc_lat";
            String lng_str = "pref_nrbystoploc_lng";
            String exists_str = "pref_nrbystoploc_exists";
            if (prefs.contains(exists_str)) {
                // The defaults apply only when the exists key is stored but a coordinate key is
                // missing.
                lat = Double.parseDouble(prefs.getString(lat_str, "180.0")); // Default is outside of earth range
                lng = Double.parseDouble(prefs.getString(lng_str, "90.0"));
                if (prefs.getBoolean(exists_str, true)) {
                    presenter.setSearchLocation(lat, lng);
                    presenter.setLocationArgProvided(true);
                } else {
                    presenter.setUserLocation(lat, lng);
                    presenter.setLocationArgProvided(false);
                }
            }
        }
    }

    /**
     * Saves the search location in find-me mode, otherwise the user location, both into the bundle
     * (with the location-updates flag) and into preferences, plus the find-me flag that
     * updateValuesFromBundle reads back. The coordinates and the flag are two separate
     * asynchronous apply() calls.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        SharedPreferences prefs;
        String lat_str;
        String lng_str;
        String exists_str;

        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        lat_str = "pref_nrbystoploc_lat";
        lng_str = "pref_nrbystoploc_lng";
        exists_str = "pref_nrbystoploc_exists";

        outState.putBoolean(LOCATION_REQUEST_KEY, presenter.isLocationUpdates());
        if (presenter.isFABFindMe()) {
            outState.putParcelable(KEY_LOCATION, LocationHelper.coordinateToLocation(presenter.getSearchLocation()));
            prefs.edit().putString(lat_str, Double.toString(presenter.getSearchLocation().latitude))
                    .putString(lng_str, Double.toString(presenter.getSearchLocation().longitude)).apply();
        } else {
            outState.putParcelable(KEY_LOCATION, LocationHelper.coordinateToLocation(presenter.getUserLocation()));
            prefs.edit().putString(lat_str, Double.toString(presenter.getUserLocation().latitude))
                    .putString(lng_str, Double.toString(presenter.getUserLocation().longitude)).apply();
        }
        prefs.edit().putBoolean(exists_str, presenter.isFABFindMe()).apply();
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // The fragment handles both the connection callbacks and the connection failures.
        Log.i(TAG, "Building GoogleApiClient");
        googleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Sets up the location request with the update intervals and a high accuracy priority.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest);
        // Success starts updates if permission holds; a resolvable problem opens the system
        // settings dialog with REQUEST_CHECK_SETTINGS; settings that cannot be changed stop
        // further update requests.
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i(TAG, "All location settings are satisfied.");
                        // Without permission this may prompt the user instead, and no updates
                        // start in this pass.
                        if (checkLocationPermission()) {
                            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, NearbyStopsFragment.this);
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
                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                        Log.e(TAG, errorMessage);
                        // Marks updates as off so onResume and onConnected do not keep retrying.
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
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {

                    }
                });
    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle savedInstanceState) {
        // Seeds the presenter with the last fix when permission holds and a fix exists, then
        // starts updates if the presenter still wants them.
        if (checkLocationPermission()) {
            // use the last known location when the permission is granted
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (location != null) {
                presenter.setUserLocation(location.getLatitude(), location.getLongitude());
                presenter.setLocationRequestState();
            }
        }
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
        // Each fix replaces the user location before the presenter is told it changed.
        presenter.setUserLocation(location.getLatitude(), location.getLongitude());
        presenter.onUserLocationChanged();
    }

    /**
     * Runs when a GoogleApiClient object loses connection.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");
    }

    /**
     * Runs when there is a Google Play services connection error.
     *
     * @param result The result of the connection request.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The error code doubles as the request code for the resolution screen; a failed
        // resolution intent is ignored.
        Log.e(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = " + result.getErrorCode());

        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(getActivity(), result.getErrorCode());
            } catch (IntentSender.SendIntentException e) {
            }
        }

        // After any resolution attempt, most failures go on without location by fetching around
        // the search location; errors about missing or outdated services also show a dialog.
        switch (result.getErrorCode()) {
            case ConnectionResult.DEVELOPER_ERROR:
            case ConnectionResult.LICENSE_CHECK_FAILED:
            case ConnectionResult.API_UNAVAILABLE: {
                // These errors are logged at the "what a terrible failure" level and shown as a
                // short toast before the fallback fetch.
                Log.wtf(TAG, "AlexSample is responsible for this.");
                Toast.makeText(getContext(), "AlexSample is responsible for this.", Toast.LENGTH_SHORT).show();
                presenter.fetchNSSearchLocation(false);
                break;
            }
            case ConnectionResult.INVALID_ACCOUNT:
            case ConnectionResult.SERVICE_INVALID:
            case ConnectionResult.SIGN_IN_FAILED: {
                // Shows the failure's error message in a short toast, then fetches without
                // location.
                Toast.makeText(getContext(), "Could not connect to Google API Client: Error " + result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                presenter.fetchNSSearchLocation(false);
                break;
            }
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED: {
                // The dialog is created and shown here.
                GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), result.getErrorCode(), 0).show();
                presenter.fetchNSSearchLocation(false);
                break;
            }
            default: {
                presenter.fetchNSSearchLocation(false);
                break;
            }
        }
    }

    /**
     * Enables the map's my-location dot once permission holds; map must already be set.
     */
    private void setMyLocationView() {
        if (checkLocationPermission()) {
            map.setMyLocationEnabled(true);
        }
    }

    /*
     * Checks if application has been granted permission to view FINE location. Initiates system
     * popup requesting permission.
     */
    private boolean checkLocationPermission() {
        // Before Android M, permissions are granted at install time, so this is always true there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Check if the permissions have been granted.  If it hasn't, then request it.
        if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (!requestingLocationPermission) {
            requestingLocationPermission = true;
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_FINE_LOCATION);
        }
        return false;
    }

    /**
     * Callback for the result of a permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Counts as granted only when exactly one result came back and it is PERMISSION_GRANTED.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_FINE_LOCATION) {
            presenter.onLocationPermissionSuccess(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    public void initLocationUpdates(boolean permissionGranted) {
        presenter.setRequestingLocationUpdates(permissionGranted);
        if (permissionGranted) {
            setMyLocationView();
            if (checkLocationPermission()) {
                startLocationUpdates();

                presenter.setFABFindMe(false);

                // May be null when no fix exists yet, in which case the user location is left
                // unchanged.
                Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (location != null) {
                    presenter.setUserLocation(location.getLatitude(), location.getLongitude());
                }
            }
        }
        presenter.setLocationRequestState();
        requestingLocationPermission = false;
    }

    /**
     * The host activity must implement HasComponent; otherwise the cast throws ClassCastException,
     * and a component of another type makes Class.cast throw too.
     */
    protected <C> C getComponent(Class<C> componentType) {
        return componentType.cast(((HasComponent) getActivity()).getComponent());
    }
}
