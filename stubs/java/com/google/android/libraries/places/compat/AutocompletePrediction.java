// Stand-in for Google Play services (Places compat): one place suggested for typed text.
package com.google.android.libraries.places.compat;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

import java.util.List;

/** The text getters mark the matched part with the given style, or give plain text for null. */
public interface AutocompletePrediction extends Freezable<AutocompletePrediction> {

    CharSequence getFullText(CharacterStyle matchStyle);

    CharSequence getPrimaryText(CharacterStyle matchStyle);

    CharSequence getSecondaryText(CharacterStyle matchStyle);

    String getPlaceId();

    List<Integer> getPlaceTypes();
}
