/*
 * Hosts the tabbed search screen: one SearchResultFragment page per transit page from the repo,
 * plus a shared text field that filters the results. onCreate injects the presenter first, then
 * builds the pager and tabs and reports each page change to the presenter; onPostCreate registers
 * the activity with the presenter and forwards every text edit to presenter.filterSearch. On
 * resume the current page is reported again once the pager has settled, and lifecycle calls are
 * passed on to the presenter. As a SearchView, the activity handles navigation requests and shows
 * activity-level errors in a snackbar.
 */
package com.zensario.transit.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.zensario.transit.R;
import com.zensario.transit.internal.HasComponent;
import com.zensario.transit.internal.components.DaggerSearchComponent;
import com.zensario.transit.internal.components.SearchComponent;
import com.zensario.transit.model.CourseParcelable;
import com.zensario.transit.model.TransitPage;
import com.zensario.transit.ui.BaseActivity;
import com.zensario.transit.ui.layout.ToggleSwipeViewPager;

import java.util.ArrayList;

import javax.inject.Inject;

public class SearchActivity extends BaseActivity implements SearchView, HasComponent<SearchComponent> {

    private final String TAG = "SearchActivity";
    private ToggleSwipeViewPager viewPager;

    /**
     * Intent that opens the search screen with no starting term.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    /**
     * The term is stored under the "SearchTerm" extra key, so a reader must use the same key.
     */
    public static Intent getCallingIntent(Context context, String searchTerm) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("SearchTerm", searchTerm);
        return intent;
    }

    /**
     * Set by initializeInjector in onCreate; every presenter call in this class must come after
     * that.
     */
    @Inject SearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_search);

        // Must run before the page listener below, which calls the presenter.
        this.initializeInjector();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Page count and tab titles both come from the repo's transit page array.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(
                getSupportFragmentManager(), super.getTransitTypeRepo().getTransitPages());

        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(sectionsPagerAdapter);
        // The listener is added after this call, so selecting the starting page does not fire
        // onPageSelected; onResume reports that page instead.
        viewPager.setCurrentItem(super.getTransitTypeRepo().getMostRecentPagePosition());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item, and the presenter then either fetches that page
                // or refilters its cached results.
                presenter.setCurrentViewPosition(viewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // no op
            }
        });

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tab labels come from SectionsPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registered here, after onCreate, so the presenter's loading, error and navigation calls
        // reach this activity.
        presenter.setActivity(this);

        TextInputEditText textLine = findViewById(R.id.firstTextLine);
        textLine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // no op
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // no op
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit refilters the current page; the presenter decides how one-character
                // and empty queries are handled.
                presenter.filterSearch(editable.toString());
            }
        });
        textLine.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int imeOption, KeyEvent keyEvent) {
                Log.d(TAG, "imeOption: " + imeOption);
                // IME_ACTION_NEXT closes the keyboard and is consumed.
                if (imeOption == EditorInfo.IME_ACTION_NEXT
                        && textView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    return true;
                }
                // Other editor actions return false, leaving them to the default handling.
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
        // Posted to the pager's queue so the current page is reported after this callback returns;
        // this also covers the starting page, for which no page-selected event fires.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                presenter.setCurrentViewPosition(viewPager.getCurrentItem());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.destroy();
    }

    @Override
    public void showError(String message) {
        this.showError(message, false);
    }

    @Override
    public void showError(String message, boolean allowRetry) {
        // Shows the message in a snackbar with a "Try Again" action label.
        showSnackBar(message, "Try Again", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void showLoading() {
        // The no-argument form delegates to the non-blocking variant.
        showLoading(false);
    }

    @Override
    public void showLoading(boolean showBlocker) {
    }

    @Override
    public void loadTransitTypes() {
    }

    @Override
    public void setData(ArrayList<SearchListItem> data) {
    }

    @Override
    public void loadData(boolean forceRefresh) {

    }

    @Override
    public void navigateToTripSchedule(CourseParcelable courseParcelable) {
        // Navigation goes through the base activity's navigator, with this activity as the origin.
        getNavi().navigateToTripSchedule(this, courseParcelable);
    }

    @Override
    public void navigateToNearbyStop(double lat, double lon, int transitType) {
        getNavi().navigateToNearbyStopsView(this, lat, lon, transitType);
    }

    @Override
    public void hideRetry() {
    }

    @Override
    public void showRetry() {

    }

    private SearchComponent searchComponent;

    @Override
    public SearchComponent getComponent() {
        return searchComponent;
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Builds the per-activity component from the application component and activity module, then
     * injects this activity; getComponent returns null until this has run.
     */
    private void initializeInjector() {
        searchComponent = DaggerSearchComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .build();

        searchComponent.inject(this);
    }

    @Override
    public Context context() {
        return this;
    }

    /**
     * Supplies one search fragment per transit page, with each page's index passed to
     * SearchResultFragment.newInstance.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        private TransitPage[] transitTypes;

        public SectionsPagerAdapter(FragmentManager fm, TransitPage[] transitTypes) {
            super(fm);
            this.transitTypes = transitTypes;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return SearchResultFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // One page per entry in the transit page array given to the constructor.
            return transitTypes.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the transit name at the same index.
            return transitTypes[position].getTransitName();
        }
    }
}
