/*
 * Shows park-and-ride lots as a scrolling list and as markers on a Google map, with a banner ad,
 * while an injected presenter loads the data and calls back through the view methods. onCreate
 * injects the presenter, onCreateView wires the views and the sliding panel (a layout without that
 * panel counts as a tablet), onViewCreated hands this view to the presenter, onActivityCreated
 * adds the map child fragment and list adapter, and onResume requests the map. Lots reach the
 * screen through showParkRides, or through onMapLoaded when the map is ready only after the data.
 * Panel state changes switch between list mode and map mode by moving the camera, FABs, list
 * scrolling and ad together.
 */
package com.zensario.transit.parkride;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zensario.transit.R;
import com.zensario.transit.entity.ParkRideEntity;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.ParkRideComponent;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.ui.AdTransitionBuilder;
import com.zensario.transit.ui.HeaderListClickListener;
import com.zensario.transit.ui.layout.LockableRecyclerView;
import com.zensario.transit.utils.AdvertiseUtils;
import com.zensario.transit.utils.FragmentNavigator;
import com.zensario.transit.utils.LocationHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Parking Rides
 */
public class ParkRideFragment extends Fragment implements ParkRideView, HeaderListClickListener, FragmentNavigator.BackPressed, SlidingUpPanelLayout.PanelSlideListener , OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {
    private static final String TAG = "ParkRideFrag";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_FINE_LOCATION = 0;

    private View loadingView;
    private View errorView;
    private View emptyView;
    private LockableRecyclerView listView;
    private ParkRideAdapter parkRideAdapter;
    private GoogleMap map;
    private SupportMapFragment mapFragment;
    /**
     * Set only by onRequestPermissionsResult once the single requested permission is granted;
     * checkLocationPermission then returns true without asking the system again.
     */
    private boolean locationPermission = false;
    private SlidingUpPanelLayout slidingPanel;
    private FloatingActionButton findMeFAB;
    private FloatingActionButton expandListFAB;
    private ScrollView scrollingContent;
    /**
     * Keys are the map-assigned ids from Marker.getId(), so each marker drawn by
     * drawMarkersForParkRides gets its own entry.
     */
    private HashMap<String, Marker> stopMarkers = new HashMap<>();
    /**
     * Applied to every park-ride marker right after creation, replacing the 100 given in its
     * MarkerOptions.
     */
    final float STOP_ZINDEX = 150;
    private RelativeLayout gMapsParentLayout;

    /**
     * Camera update that fits every lot into the header-sized map area. It stays null until
     * drawMarkersForParkRides has seen at least one lot, so collapseMap skips the camera move
     * until then.
     */
    private CameraUpdate expandedCamera = null;
    /**
     * Read in onActivityCreated and used as the height argument of newLatLngBounds.
     */
    int headerHeight; //based on R.dimen.map_height
    /**
     * Phone-only area above the list. Clicking it hides the panel, and its top is the y position
     * the ad moves to in animateAdUp.
     */
    private View emptySpace;

    private AdView adView;
    /**
     * Holds delayed ad retries; onPause removes every callback on it, so no retry fires while the
     * fragment is paused.
     */
    private final Handler adRetryHandler = new Handler();
    private ViewGroup adViewLayout;
    // indicates that the adViewLayout is animating, so another animation isn't started meanwhile
    boolean isAnimatingAd ;
    /**
     * Stays -1 until an ad has been laid out on a phone, then holds the ad's measured pixel
     * height.
     */
    int adHeight = -1;

    /**
     * -1 means not captured yet. The first ad load stores the FAB's bottom margin, and every load
     * sets it to that base plus the ad height. For example, a 16 px base and a 50 px ad give 66 px
     * each time, never 116.
     */
    private int org_ExpandListFAB_BotMargin = -1;
    /**
     * True when the layout has no slidingLayout; every sliding-panel call is guarded by this flag.
     */
    private boolean isTablet = false;

    /**
     * Filled in onCreate, which runs before onViewCreated calls setView on it.
     */
    @Inject ParkRidePresenter presenter;


    public ParkRideFragment() {
        // A retained instance keeps fields such as map, mapFragment and adView across activity
        // recreation. onActivityCreated relies on this to add the map child fragment only once.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must implement HasComponent and return a ParkRideComponent;
        // otherwise getComponent throws ClassCastException.
        getComponent(ParkRideComponent.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        gMapsParentLayout = (RelativeLayout) view.findViewById(R.id.mapFrameContainer);
        // Starts with no padding; the ad's post-layout callback later pads the bottom (phone) or
        // the top (tablet).
        gMapsParentLayout.setPadding(0,0,0, 0);
        adViewLayout = (ViewGroup) view.findViewById(R.id.headSignFrame);


        // The builder's transitions animate the ad frame's children as they are added or removed.
        adViewLayout.setLayoutTransition(new AdTransitionBuilder().applyChangeAnimateIn().applyAnimateIn().applyAnimateOut().build());
        this.loadingView = view.findViewById(R.id.loadingRootView);
        setupLoadingView();
        this.emptyView = view.findViewById(R.id.emptyRootView);
        setupEmptyView();
        this.errorView = view.findViewById(R.id.errorRootView);
        setupErrorView();

        this.listView =  (LockableRecyclerView) view.findViewById(android.R.id.list);
        this.scrollingContent = (ScrollView) view.findViewById(R.id.scrollingContent);

        slidingPanel = (SlidingUpPanelLayout)view.findViewById(R.id.slidingLayout);
        // A null panel means the inflated layout is the tablet variant, where the list is always
        // visible.
        isTablet = (slidingPanel == null);
        if (!isTablet) {
            // Using the scroll view as both the drag handle and the scrollable child lets the
            // panel library decide whether a touch scrolls the content or drags the panel.
            slidingPanel.setDragView(scrollingContent);
            slidingPanel.setScrollableView(scrollingContent);
            slidingPanel.addPanelSlideListener(this);
            // Tapping the faded area outside the expanded panel hides the panel.
            slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePanel();
                }
            });
            // A zero height hides the collapsed panel completely until an ad load sets the height
            // to the ad height.
            slidingPanel.setPanelHeight(0);
        }

        emptySpace = view.findViewById(R.id.emptyspace);

        // Starts in list mode: list scrolling is enabled, and the camera only moves if a map and
        // expandedCamera already exist from a retained instance.
        collapseMap();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter receives this view only after the layout exists; the FAB lookup needs that
        // same view.
        presenter.setView(this);
        initFABS(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a retained instance mapFragment is already set, so the "map" child fragment is not
        // added a second time.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.setRetainInstance(true);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.mapContainer, mapFragment, "map");
            fragmentTransaction.commit();
        }

        // A new adapter is made every time because listView belongs to the newly inflated layout.
        this.parkRideAdapter = new ParkRideAdapter(getActivity(), this);
        listView.setItemAnimator(null);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(lm);
        listView.setAdapter(parkRideAdapter);

        if (!isTablet) {
            emptySpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeaderClicked();
                }
            });
        }

        // Pixel size of R.dimen.map_height, which becomes the map height in list mode.
        headerHeight=getResources().getDimensionPixelSize(R.dimen.map_height);
    }

    @Override
    public boolean onBackPressed() {
        // On phones, a panel that is not expanded consumes the back press and expands so the list
        // shows again. An expanded panel, a dragging panel or a tablet lets the press continue.
        if (!isTablet) {
            switch (slidingPanel.getPanelState()) {
                case COLLAPSED:
                case ANCHORED:
                case HIDDEN:
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getMapAsync calls onMapReady later. This relies on onActivityCreated having already
        // created mapFragment.
        setUpMapIfNeeded();
        presenter.resume();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Cancels a retry scheduled by onAdFailedToLoad, so createAd cannot run while paused.
        adRetryHandler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.pause();
        }
        presenter.pause();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (!isTablet) {
            // slidingPanel refers to the panel from the last inflated layout, which is where the
            // listener was added.
            slidingPanel.removePanelSlideListener(this);
        }
        presenter.destroy();
        // Removes the markers from the map before the fragment goes away.
        clearAllMarkers();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override public void showLoading() {
        // LockableRecyclerView is given the loading view as its alternate view; the same slot
        // later holds the empty or error view.
        listView.setAlternateView(loadingView);
        scrollingContent.invalidate();
     }

    @Override public void hideLoading() {
    }

     @Override public void showRetry() {

     }

     @Override public void hideRetry() {

     }

    @Override public void showError(String message) {
        // A null message is logged as a placeholder text, so Log.e always gets a string.
        Log.e(TAG, message == null ? "Generic Empty exception thrown" : message);
        loadingView.setVisibility(View.GONE);
        // The error view becomes the alternate view; tapping it asks the presenter to load again.
        listView.setAlternateView(errorView);
        parkRideAdapter.setData(null);
        // Expands the panel on phones so the error is visible even while in map mode.
        showList();
     }

    @Override public Context context() {
        return this.getActivity();
    }

    @Override public void displayAds(TTSettings settings) {
        // createAd reads the settings from the presenter, not from this argument.
        createAd();
    }

    private void createAd() {
        // Does nothing while an ad exists; a failed load resets adView to null so this check
        // passes again.
        if (adView == null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            AdSize adSize;
            if (!isTablet) {
                adSize = AdvertiseUtils.getAdSizeDp(AdSize.FULL_WIDTH);
            } else {
                // On tablets the ad fills the width beside the list, converted from pixels to dp.
                // For example, 1280 px wide, a 400 px list and density 2 give 440 dp.
                adSize = AdvertiseUtils.getAdSizeDp((displayMetrics.widthPixels - getResources().getDimension(R.dimen.list_width)) / displayMetrics.density);
            }
            // Returns the view at once; it is added to the screen only in onAdLoaded.
            adView = AdvertiseUtils.createLoadAd(context(), presenter.getTTSettings(), adSize, new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.i(TAG, "onAdLoaded: " + adView.getMediationAdapterClassName());
                    adView.setVisibility(View.VISIBLE);
                    // A view can have only one parent, so it is detached from any earlier parent
                    // before addView.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    adViewLayout.addView(adView);

                    // Posted so it runs after layout, when getHeight returns the measured ad
                    // height instead of 0.
                    adViewLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isTablet) {
                                adHeight = adView.getHeight();
                                // pad the bottom of the map by the ad height
                                gMapsParentLayout.setPadding(0, 0, 0, adHeight);

                                // remember the original margin so repeated loads don't add the ad height twice
                                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)expandListFAB.getLayoutParams();
                                if(org_ExpandListFAB_BotMargin == -1 ) org_ExpandListFAB_BotMargin = params.bottomMargin;
                                // Lifts the expand-list FAB above the ad so the ad does not cover
                                // it.
                                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, org_ExpandListFAB_BotMargin + adHeight);
                                expandListFAB.setLayoutParams(params);
                                // The collapsed panel becomes exactly as tall as the ad.
                                slidingPanel.setPanelHeight(adHeight);
                            } else {
                                gMapsParentLayout.setPadding(0, adHeight, 0, 0);
                            }
                            // bring adView to the front
                            gMapsParentLayout.bringChildToFront(adViewLayout);
                            adViewLayout.bringChildToFront(adView);
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Clearing adView lets createAd pass its null check and build a fresh ad: a
                    // while later if the screen still shows, otherwise at the next resume.
                    adView = null;
                    // BANNER_RETRY_DELAY comes from AdvertiseUtils, and onPause removes this
                    // callback if it is still pending.
                    if (isResumed()) adRetryHandler.postDelayed(() -> createAd(), AdvertiseUtils.BANNER_RETRY_DELAY);   // retry
                }
            });
        }
    }


    /**
     * Moves the ad View from the top of the  mapcontainer to below (out of view)
     */
    private void animateAdDown() {
        // dont animate if in the middle of animating
        if (isAnimatingAd)  return;
        // The flag is cleared by a timer rather than an animation listener, so overlapping up or
        // down calls are ignored until the move has had time to finish.
        isAnimatingAd = true;

        final View v = adViewLayout;

        // Moves the frame's y to the bottom edge of the map fragment's view, out of sight below
        // the map.
        adViewLayout.animate().y(mapFragment.getView().getBottom());

        // Timer length is the animator's duration plus 10 ms, for example 300 + 10 = 310 ms. The
        // tick interval equals the length, so only onFinish does anything.
        long timeout = v.animate().getDuration() + 10;
        new CountDownTimer(timeout, timeout) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                isAnimatingAd = false;
            }
        }.start();
    }

    /**
     * Moves the ad View from below the  mapcontainer to the top of the container
     */
    private void animateAdUp() {
        // dont animate if in the middle of animating
        if (isAnimatingAd)  return;
        isAnimatingAd = true;

        final View v = adViewLayout;
        if (!isTablet) {
            // Tablets do not move the ad, but the flag is still set and cleared by the timer.
            adViewLayout.animate().y(emptySpace.getTop());
        }

        // Same duration-plus-10 ms timer as animateAdDown.
        long timeout = v.animate().getDuration() + 10;
        new CountDownTimer(timeout, timeout) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                isAnimatingAd = false;
            }
        }.start();

    }

    @Override public void resumeAds(){
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void showParkRides(ArrayList<ParkRideEntity> parkRides) {
        // The empty view becomes the alternate view for a result with no lots; tapping it asks the
        // presenter to reload.
        listView.setAlternateView(emptyView);
        parkRideAdapter.setData(parkRides);
        listView.invalidate();
        // Markers are drawn only if the map already exists; otherwise onMapLoaded draws them from
        // the presenter's copy.
        drawMarkersForParkRides(parkRides);
        // Expands the panel on phones so the new list is visible.
        showList();
    }

    @Override
    public void navigateToNearbyStopsView(double lat, double lon) {
    }

    public void onPanelSlide(View panel, float slideOffset) {
        Log.i(TAG, "onPanelSlide, offset " + slideOffset);
    }

    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        Log.i(TAG, "onPanelStateChanged " + newState);
        // Collapsed or hidden means map mode: FABs shown, zoom out one level, list scrolling off,
        // ad moved below the map. Expanded means list mode: FABs hidden, camera back to fit all
        // lots, scrolling on. ANCHORED is not handled.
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
                // Hides the FABs once when a drag starts, not on every dragging update.
                if(previousState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                    hideFABs();
                }
                break;
        }
    }

    /**
     * Hides the bottom panel and moves the ad down.
     */
    private void closePanel() {
        // On tablets only the ad animation runs, since there is no panel.
        if (!isTablet) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
        animateAdDown();
    }

    @Override
    public void onItemClicked(final int index) {
        // The presenter resolves the adapter index to a lot.
        presenter.onParkRideClicked(index);
    }

    @Override
    public void onHeaderClicked() {
        closePanel();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        UiSettings settings = map.getUiSettings();
        // The map's own controls are turned off; the FABs handle location and list actions.
        settings.setMapToolbarEnabled(false);       //  disable toolbar for current location, etc.
        settings.setCompassEnabled(false);
        settings.setZoomControlsEnabled(false);
        // disable built in 'gotomylocation' and rely on our own button and state
        settings.setMyLocationButtonEnabled(false);
        // Starts at the presenter's city center, converted by LocationHelper, at zoom 10, before
        // any lot is drawn.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(LocationHelper.convertCoordinate(presenter.getCenterOfCity()), 10f)));
        // Marker drawing waits for onMapLoaded rather than running here.
        map.setOnMapLoadedCallback(this);
    }

    @Override
    public void onMapLoaded() {
        // draw stuff on top of the map once the map is ready; lots that arrive later are drawn by
        // showParkRides
        if (presenter.getParkRideEntities() != null) {
            // Covers data that arrived before the map; showParkRides skipped the drawing then
            // because map was null.
            drawMarkersForParkRides(presenter.getParkRideEntities());
        }
    }

    /**
     * Deletes all the markers on the map
     */
    private void clearAllMarkers() {
        // Removes each stored marker from the map.
        for (Map.Entry<String, Marker> entry : stopMarkers.entrySet()) {
            Marker marker = entry.getValue();
            marker.remove();
        }
    }

    private void setupLoadingView(){
        if (this.loadingView != null){
            // The empty listener makes the loading view consume taps so they do not reach the
            // views beneath it.
            this.loadingView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                }
            });
            ((TextView) this.loadingView.findViewById(R.id.loadingMessage)).setText(getString(R.string.loading_parkride));
        }
    }

    private void setupEmptyView() {
        if (this.emptyView != null) {
            this.emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reloads with the flag true, just as the error view does.
                    presenter.getParkRides(true);
                }
            });
        }
    }

    private void setupErrorView() {
        if (this.errorView != null){
            this.errorView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                     presenter.getParkRides(true);
                }
            });
        }
     }

    private void initFABS() {
        // Uses the fragment's current view; returns without changes when no view exists, such as
        // after the view is destroyed.
        View v = getView();
        if( v != null) {
            initFABS(v);
        }
    }

    private void initFABS(View view) {

        findMeFAB = (FloatingActionButton) view.findViewById(R.id.find_my_location_action);
        // The find-my-location button may be missing from the layout, so its setup is guarded.
        if (findMeFAB != null) {
            // set the tint via color state list
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // The theme-aware getColorStateList overload exists only from API 23, so older
                // releases use the one-argument form.
                findMeFAB.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.findmylocation));
            }else{
                findMeFAB.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.findmylocation, getActivity().getTheme()));
            }
            findMeFAB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveToLocation();
                }
            });
        }
        expandListFAB = (FloatingActionButton) view.findViewById(R.id.expand_list_action);
        expandListFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping expands the panel to show the list.
                showList();
            }
        });
    }

    /**
     * Hides all the FAB's
     */
    private void hideFABs() {
        // initFABS looks up both buttons again from the current view and re-attaches their click
        // listeners before visibility changes.
        if (findMeFAB == null || expandListFAB != null) {
            initFABS();
        }
        if (findMeFAB != null) {
            findMeFAB.setVisibility(View.GONE);
        }
        if (expandListFAB != null) {
            expandListFAB.setVisibility(View.GONE);
        }
    }

    /**
     * Shows all the FABs, looking them up from the view first
     */
    private void showFABs() {
        // Same lookup as hideFABs before the buttons are made visible.
        if (findMeFAB == null || expandListFAB != null) {
            initFABS();
        }
        if (findMeFAB != null) {
            findMeFAB.setVisibility(View.VISIBLE);
        }
        if (expandListFAB != null) {
            expandListFAB.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests the map asynchronously if it hasn't been loaded yet.
     * */
    private void setUpMapIfNeeded() {

        // map stays null until onMapReady, so each resume before then calls getMapAsync again.
        if (map == null) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Draws all the markers on the stop map
     * @param parkRides - a bindable list of parkRideEntities
     */
    private void drawMarkersForParkRides(ArrayList<ParkRideEntity> parkRides) {
        // Does nothing until the map exists; onMapLoaded draws the lots later.
        if (map!=null) {
            // Old markers are removed first, so repeated calls redraw rather than stack markers.
            clearAllMarkers();

            Marker circle;  // save pointer to circle marker with  ID key

            // b1 is the larger icon to be used as a base
            // b2 is the smaller icon to be used on top
            Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_stop).copy(Bitmap.Config.ARGB_8888, true);
            int widthCenter = b1.getWidth() / 2;
            int heightCenter = b1.getHeight() / 2;
            Bitmap b2 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_park).copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(Color.RED);

            Canvas canvas = new Canvas(b1);
            // Draws a red filled circle centred on the base icon with a radius of half its height.
            // A 48×48 icon gets a circle at (24, 24) with radius 24.
            canvas.drawCircle(widthCenter, heightCenter, heightCenter, paint);

            paint.setColor(Color.WHITE);

            // The small icon is drawn from the top-left corner (0, 0), over the circle.
            canvas.drawBitmap(b2, 0, 0, paint);

            LatLngBounds.Builder mapBounds = new LatLngBounds.Builder();
            for (ParkRideEntity pre : parkRides) {
                LatLng latLng = new LatLng(pre.getLat(), pre.getLon());
                // Every lot shares the one composited bitmap and is titled with the lot name.
                circle = map.addMarker(new MarkerOptions().position(latLng).title(pre.getName()).icon(BitmapDescriptorFactory.fromBitmap(b1)).zIndex(100f));
                circle.setZIndex(STOP_ZINDEX);  // set it higher than everything else
                Log.i(TAG+"_circle", "Circle added: -- " + circle.getId());
                stopMarkers.put(circle.getId(), circle);
                // The bounds grow to include every lot's position.
                mapBounds.include(latLng);
            }
            // bounds can only be built from at least one point
            if (!parkRides.isEmpty()) {
                // Fits the bounds into the container width by headerHeight, with 100 px padding.
                // The width is 0 if the container has not been laid out yet.
                expandedCamera = CameraUpdateFactory.newLatLngBounds(mapBounds.build(), gMapsParentLayout.getWidth(), headerHeight, 100);
                // Animates now only in list mode; otherwise collapseMap uses the stored update
                // when the panel next expands.
                if (!isTablet && slidingPanel.getPanelState()==SlidingUpPanelLayout.PanelState.EXPANDED) {
                    map.animateCamera(expandedCamera, 1000, null);
                }
            }
        }
    }

    private void collapseMap() {
        // Before the map or the first lots exist, only the list-scrolling step runs.
        if (map != null && expandedCamera!=null) { // not loaded yet?
            map.animateCamera(expandedCamera, 1000, null);
        }
        listView.setScrollingEnabled(true);
    }

    private void expandMap() {
        if (map != null) { // not loaded yet?
            // get current position.  zoom out one
            CameraPosition mapPosition = map.getCameraPosition();
            // Zooms out one level from the current zoom, for example 14 to 13, over 1000 ms.
            map.animateCamera(CameraUpdateFactory.zoomTo(mapPosition.zoom-1), 1000, null);
        }
        // In map mode the list cannot scroll, so touches go to the panel and map.
        listView.setScrollingEnabled(false);

    }
    /**
     * Moves the map to the user's last known location
     * with zoom 16
     */
     private void moveToLocation() {
         // null when there is no enabled provider, no activity, no location permission or no
         // cached fix; the tap then does nothing.
         final LatLng loc = getLastKnownLocation();
         if (loc != null) {
             // Deferred through the list view's message queue; map is checked again when the
             // runnable runs.
             listView.post(new Runnable() {
                 @Override
                 public void run() {
                     if (map != null) {
                         // Zoom 16 centred on the last known position.
                         map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(loc, 16f)));
                     }
                 }
             });
         }
     }

       /**
         * Gets the last known location
         *
         * @return Last known location (difference between a last known location
         * is that it can be staled)
         */
    private LatLng getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        // getBestProvider with enabledOnly true returns the best enabled provider for fine
        // accuracy, or null if none is enabled.
        criteria.setAccuracy(Criteria.ACCURACY_FINE);

        String provider = locationManager.getBestProvider(criteria, true);

        if (provider == null) {
            return null;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If neither fine nor coarse location is granted, fine location is requested and null
            // returned, so the user must tap again after granting.
            if ((activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) && (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)) {
            checkLocationPermission();
            return null;
        }
    }
        // Returns the provider's cached fix, which can be old or null.
        Location location = locationManager.getLastKnownLocation(provider);

        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }

        return null;
    }

    /**
     * Expands the sliding panel to show the list
     */
    private void showList() {
        if (!isTablet) {
            // Only collapsed, anchored or hidden panels expand: the content scrolls to the top,
            // the ad moves up and the panel expands. Expanded and dragging states are left alone.
            switch (slidingPanel.getPanelState()) {
                case COLLAPSED:
                case ANCHORED:
                case HIDDEN:
                    scrollingContent.smoothScrollTo(0,0);
                    animateAdUp();
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    break;
            }
        }
    }

    /**
     * Check is the user has the ACCESS_FINE_LOCATION permission, requesting it otherwise.
     *
     * @return whether permission is granted.
     */
    private boolean checkLocationPermission() {
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Either the system reports fine location as granted or an earlier request result set the
        // flag.
        if ((getActivity().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || locationPermission == true) {
            return true;
        }
        if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ) {

            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_FINE_LOCATION);

            } else {

                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_FINE_LOCATION);
            }
            // Returns false while the request is pending; the answer arrives in
            // onRequestPermissionsResult.
            return false;

        } else {
            return true;
        }
    }

    /**
     * Shows the myLocation layer once location permission is granted
     */
    private void setMyLocationView() {
        // Requires map to be non-null; the only caller checks this first.
        if (checkLocationPermission() == true) {
            // Shows the map's my-location layer; its built-in button stays disabled from
            // onMapReady.
            map.setMyLocationEnabled(true);
        }
    }

    /**
     * Called when requesting location permissions
     * @param requestCode - The request code passed in requestPermissions(String[], int)
     * @param permissions -The requested permissions. Never null.
     * @param grantResults - The grant results for the corresponding permissions which is either PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                              String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (requestCode == REQUEST_FINE_LOCATION) {
                    // Check if the only required permission has been granted
                    if (grantResults.length == 1
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Remembered so later checkLocationPermission calls return true at once.
                        locationPermission = true;
                        // If the map is not ready yet, the my-location layer is not enabled here.
                        if(map!=null) {
                            setMyLocationView();
                        }
                    }
                }

                return;
            }
        }
    }
    protected <C> C getComponent(Class<C> componentType) {
        // Casts the activity to HasComponent, then the component to the requested type. A mismatch
        // throws ClassCastException, and a detached fragment has no activity.
        return componentType.cast(((HasComponent) getActivity()).getComponent());
    }
}
