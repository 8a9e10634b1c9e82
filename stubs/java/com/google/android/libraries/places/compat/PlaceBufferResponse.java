// Stand-in for Google Play services (Places compat): the places of one details request.
package com.google.android.libraries.places.compat;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlaceBufferResponse extends AbstractDataBuffer<Place> {

    PlaceBufferResponse(List<Place> places) {
        super(places);
    }
}
