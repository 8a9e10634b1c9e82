/*
 * An autocomplete prediction that represents the user's current position rather than a looked-up
 * place. Its primary and full text are the fixed label "Current Location", optionally styled, and
 * it carries a Coordinate that can be updated in place. Place id, place types, secondary text and
 * freeze all return null, so code reading those values gets null for this entry.
 */
package com.zensario.transit.tripplanner.ui.planner;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.zensario.transit.core.Coordinate;

import java.util.List;

public class CurrentLocationPrediction implements AutocompletePrediction {

    private final String PRIMARY_TEXT = "Current Location";
    private Coordinate userLocation;

    public CurrentLocationPrediction(double lat, double lng) {
        userLocation = new Coordinate(lat, lng);
    }

    public Coordinate getUserLocation() {
        return userLocation;
    }

    /**
     * Builds a new LatLng on each call from the current coordinate, so a later setUserLocation
     * shows up in the next call.
     */
    public LatLng getLatLng(){
        return new LatLng(userLocation.latitude, userLocation.longitude);
    }

    /**
     * Mutates the existing Coordinate instead of replacing it, so an object obtained earlier from
     * getUserLocation sees the new values.
     */
    public void setUserLocation(double lat, double lng){
        this.userLocation.latitude = lat;
        this.userLocation.longitude = lng;
    }

    @Override
    public List<Integer> getPlaceTypes() {
        return null;
    }

    @Override
    public CharSequence getSecondaryText(CharacterStyle characterStyle) {
        return null;
    }

    /**
     * The constructor always creates the coordinate and nothing here clears it, so this returns
     * true.
     */
    @Override
    public boolean isDataValid() {
        return userLocation != null;
    }

    @Override
    public AutocompletePrediction freeze() {
        return null;
    }

    @Override
    public CharSequence getFullText(CharacterStyle characterStyle) {
        // With no style the plain label is returned. Otherwise the whole label is spanned with a
        // wrapped copy of the style, so one style instance can be applied to several strings.
        if (characterStyle == null)
            return PRIMARY_TEXT;

        SpannableString updateString = new SpannableString(PRIMARY_TEXT);
        updateString.setSpan(CharacterStyle.wrap(characterStyle), 0, PRIMARY_TEXT.length(), 0);

        return updateString;
    }

    @Override
    public CharSequence getPrimaryText(CharacterStyle characterStyle) {
        if (characterStyle == null)
            return PRIMARY_TEXT;

        SpannableString updateString = new SpannableString(PRIMARY_TEXT);
        updateString.setSpan(CharacterStyle.wrap(characterStyle), 0, PRIMARY_TEXT.length(), 0);

        return updateString;
    }

    @Override
    public String getPlaceId() {
        return null;
    }
}
