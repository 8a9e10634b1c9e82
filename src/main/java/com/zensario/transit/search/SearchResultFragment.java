/*
 * Shows one page of route search results in a list, tied to a shared SearchPresenter by an integer
 * position. onCreate injects the presenter through the host activity's SearchComponent and reads
 * the position; onCreateView finds the loading, empty and error views; onViewCreated registers
 * this page with the presenter under that position. onActivityCreated then fills the adapter from
 * data the presenter already holds. After that the presenter pushes results or errors through the
 * SearchView methods, which switch the list's alternate view between loading, empty and error
 * states, and taps on the empty or error view ask the presenter to reload.
 */
package com.zensario.transit.search;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zensario.transit.R;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.SearchComponent;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.ui.layout.LockableRecyclerView;

import java.util.ArrayList;

import javax.inject.Inject;

public class SearchResultFragment extends Fragment implements SearchView, SearchItemClickListener
{
    /**
     * One key serves both the creation arguments and the saved state, so initialize reads the
     * position the same way from either source.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private final String TAG = "SearchFrag";

    private View loadingView;
    private View emptyView;
    private View errorView;

    private LockableRecyclerView listView;
    private RouteSearchAdapter routeSearchAdapter;
    /**
     * Section index of this page, passed to every presenter call so the shared presenter reads and
     * updates the right result set; set in onCreate before any such call.
     */
    private int position;

    @Inject SearchPresenter presenter;

    /**
     * Stores the section number in the arguments, where initialize reads it on first creation.
     */
    public static SearchResultFragment newInstance(int sectionNumber)
    {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchResultFragment()
    {
        // The instance is retained across configuration changes, so fields such as the adapter and
        // position outlive the recreated activity.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection has to come before initialize and every later lifecycle step that uses
        // presenter; the host activity must implement HasComponent and supply a SearchComponent,
        // or getComponent throws ClassCastException.
        getComponent(SearchComponent.class).inject(this);
        initialize(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_route_search, container, false);
        loadingView = rootView.findViewById(R.id.loadingRootView);
        setupLoadingView();
        emptyView = rootView.findViewById(R.id.emptyRootView);
        setupEmptyView();
        errorView = rootView.findViewById(R.id.errorRootView);
        setupErrorView();

        // The cast requires the layout's list id to hold a LockableRecyclerView, since
        // setAlternateView is only on that type.
        listView = (LockableRecyclerView) rootView.findViewById(android.R.id.list);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Uses the position set in onCreate, so the presenter routes this page's updates to this
        // view.
        presenter.setView(position, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        routeSearchAdapter = new RouteSearchAdapter(getActivity(), this);
        // Seeds the adapter with results the presenter already stores for this position, so a
        // recreated view shows them without waiting for a new load.
        routeSearchAdapter.setData(presenter.getSearchResultData(position));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(routeSearchAdapter);

        // Any touch on the list hides the soft keyboard; returning false leaves the event
        // unconsumed so scrolling and item clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Lets initialize restore the same position from savedInstanceState after recreation.
        outState.putInt(ARG_SECTION_NUMBER, position);
    }
    
    @Override public void loadData(boolean pullToRefresh)
    {

    }

    @Override public void setData(ArrayList<SearchListItem> searchList)
    {
        Log.d(TAG, "Showing data for: " + position);
        // The alternate view is set to the empty view before the adapter receives the new items.
        listView.setAlternateView(emptyView);
        routeSearchAdapter.setData(searchList);
    }

    @Override public void showLoading()
    {
        // Delegates with false, but the overload never reads the flag.
        showLoading(false);
    }

    @Override public void hideLoading()
    {
        // do nothing
    }

    @Override public void showLoading(boolean transitionToEmpty)
    {
        // Only swaps the alternate view to the loading view; transitionToEmpty is not read.
        listView.setAlternateView(loadingView);
    }

    @Override public void showRetry()
    {

    }

    @Override public void hideRetry()
    {

    }

    @Override public void showError(String message)
    {
        showError(message, false);
    }

    @Override public void showError(String message, boolean toastOnly)
    {
        // A null message is logged with fallback text; toastOnly is not read, so every error shows
        // the error view.
        Log.e(TAG, message == null ? "Generic Empty exception thrown" : message);
        loadingView.setVisibility(View.GONE);
        listView.setAlternateView(errorView);
        // Passing null clears the list, so RouteSearchAdapter.setData has to accept null.
        routeSearchAdapter.setData(null);
    }

    @Override public Context context()
    {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    private void setupLoadingView()
    {
        // Each setup method checks for null, so a layout without that state view skips the setup
        // instead of failing.
        if (loadingView != null)
        {
            loadingView.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // consume clicks so they don't pass through.
                }
            });
            TextView loadingMessage = (TextView) loadingView.findViewById(R.id.loadingMessage);
            loadingMessage.setText(getString(R.string.loading_search));
        }
    }

    private void setupEmptyView()
    {
        if (emptyView != null)
        {
            ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
            emptyIcon.setImageResource(R.mipmap.ic_advisory_grey);
            TextView emptyMessage = (TextView) emptyView.findViewById(R.id.empty_message);
            emptyMessage.setText(getString(R.string.emptySearch_Message));

            emptyView.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View view)
                {
                    // Tapping the empty view asks the presenter to fetch route data again with the
                    // flag set to true, as the error view does.
                    presenter.getRouteData(true);
                }
            });
        }
    }

    private void setupErrorView()
    {
        if (errorView != null)
        {
            errorView.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View view)
                {
                    presenter.getRouteData(true);
                }
            });
        }
    }

    @Override public void navigateToNearbyStop(double lat, double lon, int transitType)
    {

    }

    @Override public void navigateToTripSchedule(CourseParcelable course)
    {

    }

    @Override public void loadTransitTypes()
    {

    }

    @Override public void onItemClicked(boolean isRoute, int itemPosition)
    {
        // Adds this page's position so the presenter knows which page's result list itemPosition
        // indexes into.
        presenter.onItemClicked(position, isRoute, itemPosition);
    }

    private void initialize(Bundle savedInstanceState)
    {
        // First creation reads the arguments from newInstance; a recreation reads the value
        // written in onSaveInstanceState. Without arguments, getArguments returns null and this
        // throws.
        if (savedInstanceState == null)
        {
            this.position = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        else
        {
            this.position = savedInstanceState.getInt(ARG_SECTION_NUMBER);
        }
    }

    protected <C> C getComponent(Class<C> componentType)
    {
        // Casts the host activity to the raw HasComponent type, then casts its component to the
        // requested class; either cast throws ClassCastException on a mismatch.
        return componentType.cast(((HasComponent) getActivity()).getComponent());
    }
}
