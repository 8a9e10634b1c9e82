// Stand-in for Google Play services (Places compat): narrows autocomplete results; the app passes none.
package com.google.android.libraries.places.compat;

public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
