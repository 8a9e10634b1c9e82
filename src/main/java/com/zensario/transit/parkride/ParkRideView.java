/*
 * Contract the park-ride presenter drives: list display, resuming and showing ads with settings,
 * and navigation to nearby stops by coordinates, with loading and error calls inherited from
 * LoadDataView.
 */
package com.zensario.transit.parkride;

import com.zensario.transit.entity.ParkRideEntity;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.ui.LoadDataView;

import java.util.ArrayList;

public interface ParkRideView extends LoadDataView{
    void showParkRides(ArrayList<ParkRideEntity> parkRideList);

    void resumeAds();

    void displayAds(TTSettings ttSettings);

    void navigateToNearbyStopsView(double lat, double lon);
}
