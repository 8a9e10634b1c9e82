package com.zensario.transit.publictransit.datasource;

import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TransitPolyLine;

import java.util.List;

import rx.Observable;

/**
 * Storage for route polylines keyed by stop.
 */
public interface PolyLineDataStore {
    /**
     * Stores TransitPolyLines into the cache
     *
     * @param polyLines list of TransitPolyLine to store
     *
     * @return long array
     */
    long[] putPolyLines(List<TransitPolyLine> polyLines);

    /**
     * Gets the TransitPolyLine associated with the {@link StopModel}
     *
     * @param request {@link StopModel}
     *
     * @return TransitPolyLine
     */
    Observable<TransitPolyLine> getTransitPolyLine(StopModel request);
}
