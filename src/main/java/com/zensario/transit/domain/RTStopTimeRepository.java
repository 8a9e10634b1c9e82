/*
 * Looks up StopRTEntity data for a list of stops in one call; GetRTStopTime passes its stop list
 * here unchanged.
 */
package com.zensario.transit.domain;

import com.zensario.transit.core.Stop;
import com.zensario.transit.entity.StopRTEntity;

import java.util.List;

import rx.Observable;

public interface RTStopTimeRepository {

    Observable<StopRTEntity> getRTStopTime(List<Stop> stops);
}
