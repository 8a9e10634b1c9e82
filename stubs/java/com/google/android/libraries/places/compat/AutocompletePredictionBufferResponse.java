// Stand-in for Google Play services (Places compat): the predictions of one autocomplete request.
package com.google.android.libraries.places.compat;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class AutocompletePredictionBufferResponse extends AbstractDataBuffer<AutocompletePrediction> {

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        super(predictions);
    }
}
