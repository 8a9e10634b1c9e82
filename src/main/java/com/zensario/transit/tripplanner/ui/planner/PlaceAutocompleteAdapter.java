/*
 * Supplies place suggestions to an autocomplete text field and turns the chosen suggestion into
 * coordinates for the caller. Filtering runs on a worker thread. performFiltering blocks on a
 * Places autocomplete query biased by the bounds, then puts the caller's current-location
 * prediction, if any, at index 0. publishResults then swaps that list into resultsList on the main
 * thread. On a click the adapter reports the display text first. It then either looks up the place
 * by id in the background and reports its coordinates, or, for an id-less first item, reports the
 * current-location coordinates directly; isStartTextView travels with every callback.
 */
package com.zensario.transit.tripplanner.ui.planner;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;
import com.zensario.transit.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable, AdapterView.OnItemClickListener{

    private static final String TAG = "AutoAdapter";
    /**
     * One shared span instance is passed to getPrimaryText and getSecondaryText, which apply it to
     * the parts of the text that match the query.
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    private ArrayList<AutocompletePrediction> resultsList;
    private GoogleApiClient googleApiClient;
    private LatLngBounds bounds;
    private PlacePicked callback;
    /**
     * This flag is handed back unchanged in every PlacePicked call, so one callback object can
     * tell which of its text fields this adapter serves.
     */
    private boolean isStartTextView;

    PlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient,
                             PlacePicked callback, LatLngBounds bounds, AutocompleteFilter filter,
                             boolean isStartTextView) {
        // The superclass only gets the row layout and the line1 id so that super.getView can
        // inflate or recycle rows. Its own item array stays empty because getCount and getItem are
        // overridden to read resultsList.
        super(context, R.layout.list_placeprediction_item, R.id.line1);
        this.googleApiClient = googleApiClient;
        this.callback = callback;
        this.bounds = bounds;
        this.isStartTextView = isStartTextView;
    }

    @Override
    public int getCount() {
        // resultsList is only assigned by publishResults, so the count is zero until the first
        // filter pass has returned at least one result.
        return resultsList == null ? 0 : resultsList.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return resultsList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class handles inflation and view recycling; both text lines are overwritten
        // just below with the styled prediction text.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);
        TextView textView1 = (TextView) row.findViewById(R.id.line1);
        TextView textView2 = (TextView) row.findViewById(R.id.line2);
        CharacterStyle characterStyle = STYLE_BOLD;

        textView1.setText(item.getPrimaryText(characterStyle));
        textView2.setText(item.getSecondaryText(characterStyle));

        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // When the constraint is null this list stays empty, so the current-location entry
                // is the only possible suggestion.
                ArrayList<AutocompletePrediction> filterData = new ArrayList<>();
                // Skip the autocomplete query if no constraints are given.
                if (constraint != null) {
                    // Query the autocomplete API for the (constraint) search string.
                    filterData = getAutocomplete(constraint);
                }

                // This is called on the filter's worker thread, not the main thread.
                AutocompletePrediction availableUserLocationPrediction = callback.getAvailableUserLocationPrediction();
                if(availableUserLocationPrediction != null) {
                    // getAutocomplete returns null when the API client is disconnected, so the
                    // list is recreated before inserting.
                    if(filterData == null) { filterData = new ArrayList<>(); }
                    // Index 0 keeps the location entry first, which onItemClick relies on through
                    // its position == 0 branch; for example, three predictions plus the location
                    // entry give a count of 4 with the location at position 0.
                    filterData.add(0,availableUserLocationPrediction);
                }
                results.values = filterData;
                if (filterData != null) {
                    results.count = filterData.size();
                } else {
                    results.count = 0;
                }
                return results;
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    AutocompletePrediction prediction = (AutocompletePrediction) resultValue;
                    CharSequence primaryText = prediction.getPrimaryText(null);
                    CharSequence secondaryText = prediction.getSecondaryText(null);

                    return (primaryText == null ? "" : primaryText.toString()) + " "
                            + (secondaryText == null ? "" : secondaryText.toString());
                } else {
                    return super.convertResultToString(resultValue);
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the main thread. With zero results, resultsList keeps its previous
                // contents and listeners are told the data is invalid instead.
                if (results != null && results.count > 0) {
                    resultsList = (ArrayList<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Submits an autocomplete query to the Places Geo Data Autocomplete API.
     * Results are returned as frozen AutocompletePrediction objects, ready to be cached.
     *
     * Note that this method blocks and should not be used on the main thread.
     *
     * @param constraint Autocomplete query string.
     * @return Results from the autocomplete API or null if the API client is not connected.
     *
     */
    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        // The connection state of googleApiClient gates the query, although the query itself goes
        // through a GeoDataClient obtained from the context.
        if (googleApiClient.isConnected()) {
            Log.i(TAG, "Starting autocomplete query for: " + constraint);

            GeoDataClient geoDataClient = Places.getGeoDataClient(getContext());
            Task<AutocompletePredictionBufferResponse> results = geoDataClient.getAutocompletePredictions(constraint.toString(), bounds, 2, null);

            try {
                // This blocks the worker thread for up to 60 seconds. Failures and timeouts are
                // only logged, and execution then continues to getResult.
                Tasks.await(results, 60, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                e.printStackTrace();
            }

            AutocompletePredictionBufferResponse result = results.getResult();
            Log.i(TAG, "Query completed. Received " + result.getCount() + " predictions.");
            // freezeAndClose copies each buffered prediction into a standalone object and closes
            // the buffer, so the returned list stays usable after release.
            return DataBufferUtils.freezeAndClose(result);
        }

        Log.e(TAG, "Google API client is not connected for autocomplete query.");
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItem reads resultsList, so the position refers to the list last published by the
        // filter.
        final AutocompletePrediction item = getItem(position);

        if (item != null) {
            final CharSequence primaryText = item.getPrimaryText(null);
            final CharSequence secondaryText = item.getSecondaryText(null);
            String placeDetails = (primaryText != null ? primaryText.toString() : "") + " "
                    + (secondaryText == null ? "" : secondaryText.toString());
            // The text callback fires synchronously before any lookup, so the field is updated
            // even if coordinates never arrive.
            callback.onPlaceTextPicked(placeDetails, this.isStartTextView);
            // Only predictions with a non-empty place id trigger a place-details lookup.
            if ((item.getPlaceId() != null) && (! "".equals(item.getPlaceId()))) {
                GeoDataClient geoDataClient = Places.getGeoDataClient(getContext());
                Task<PlaceBufferResponse> placeResult = geoDataClient.getPlaceById(item.getPlaceId());
                // Task completion listeners registered without an executor run on the main thread,
                // so the callback below runs there.
                placeResult.addOnCompleteListener(new OnCompleteListener<PlaceBufferResponse>() {
                    @Override
                    public void onComplete(Task<PlaceBufferResponse> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "Place query did not complete.", task.getException());
                            return;
                        }
                        PlaceBufferResponse places = task.getResult();
                        if (places.getCount() == 0) {
                            // The response buffer is released on both the empty path and the
                            // success path once the result has been obtained.
                            places.release();
                            return;
                        }
                        Place place = places.get(0);
                        // This is a debug log only: the place fields are formatted through a
                        // string resource and the HTML markup is stripped before logging.
                        Log.d(TAG, Html.fromHtml(getContext().getResources().getString(R.string.place_details,
                                place.getName(), place.getId(), place.getAddress(), place.getPhoneNumber(),
                                place.getLatLng())).toString());
                        // Looked-up places report through onPlacePicked, while the
                        // current-location entry uses onPlaceLatLng.
                        callback.onPlacePicked(place.getLatLng(),isStartTextView);

                        Log.i(TAG, "Place details received: " + place.getName());
                        places.release();
                    }
                });
            } else if(position == 0) {
                // An id-less item at position 0 is the location prediction inserted by
                // performFiltering, so it is cast to read its coordinates. An id-less item at any
                // other position triggers only the text callback.
                callback.onPlaceLatLng(((CurrentLocationPrediction)item).getLatLng(),isStartTextView);
            }
            Log.i(TAG, "Autocomplete item selected: " + primaryText);
        }
    }

    /**
     * getAvailableUserLocationPrediction is called from the filter's worker thread on every query.
     * The other three methods are called from click handling or task completion.
     */
    public interface PlacePicked {
        AutocompletePrediction getAvailableUserLocationPrediction();
        void onPlacePicked(LatLng latLng, boolean isStartTextView);
        void onPlaceLatLng(LatLng latLng, boolean isStartTextView);
        void onPlaceTextPicked(String placeDetails, boolean isStartTextView);
    }
}
