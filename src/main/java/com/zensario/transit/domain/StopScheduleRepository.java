/*
 * Produces the StopSchedModel for one StopScheduleRequest as an Observable.
 */
package com.zensario.transit.domain;

import com.zensario.transit.model.StopSchedModel;
import com.zensario.transit.model.StopScheduleRequest;

import rx.Observable;

public interface StopScheduleRepository {

    Observable<StopSchedModel> getStopTimeSchedule(StopScheduleRequest request);
}
