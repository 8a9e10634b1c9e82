/*
 * Turns route and stop search results into one flat list of SearchListItem rows, with routes first
 * and stops after. The constructor keeps both source lists and builds the rows at once. If either
 * list is null, both are stored as null, transitType stays 0, and getListItems returns null. The
 * transit type decides whether stop rows show their stop type.
 */
package com.zensario.transit.model;

import com.zensario.transit.data.Constants;
import com.zensario.transit.entity.RouteSearchEntity;
import com.zensario.transit.entity.StopSearchEntity;
import com.zensario.transit.search.SearchListItem;

import java.util.ArrayList;

public class SearchResultsModel {

    private ArrayList<SearchListItem> listItems;

    private final ArrayList<RouteSearchEntity> routeSearchEntity;

    private final ArrayList<StopSearchEntity> stopSearchEntity;

    private int transitType;

    public SearchResultsModel(int transitType,
                              ArrayList<RouteSearchEntity> routeSearchEntity,
                              ArrayList<StopSearchEntity> stopSearchEntity) {

        if (routeSearchEntity == null || stopSearchEntity == null) {
            this.routeSearchEntity = null;
            this.stopSearchEntity = null;
        } else {
            this.transitType = transitType;
            this.routeSearchEntity = routeSearchEntity;
            this.stopSearchEntity = stopSearchEntity;

            buildList();
        }
    }

    /**
     * Null entries are skipped, but each row keeps its index in its source list. For example,
     * routes [A, null, B] and stops [S] give rows A(0), B(2), S(0) in a list created with room for
     * four. Stop rows use the fixed label Stop, the color 000000 and false for the last flag,
     * where route rows pass true.
     */
    private void buildList() {
        listItems = new ArrayList<>(routeSearchEntity.size() + stopSearchEntity.size());
        int counter = 0;
        for(int i = 0; i < routeSearchEntity.size(); i++) {
            RouteSearchEntity entity = routeSearchEntity.get(i);
            if (entity != null) {
                listItems.add(counter, new SearchListItem(i, entity.getAgencyCode(), entity.getNumber(),
                                                entity.getName(), entity.getAgency_name(), entity.getHexColor(), true));
                counter++;
            }
        }

        for(int j = 0; j < stopSearchEntity.size(); j++) {
            StopSearchEntity entity = stopSearchEntity.get(j);
            if (entity != null) {
                listItems.add(counter, new SearchListItem(j, entity.getStopId(), "Stop", entity.getName(), provideType(entity.getType()), "000000", false));
                counter++;
            }
        }
    }

    // Only buses show the stop type
    private String provideType(String type) {
        switch (transitType) {
            case Constants.BUS:
                return type;

            default:
                return "";
        }
    }

    public int getTransitType() {
        return transitType;
    }

    public ArrayList<SearchListItem> getListItems() {
        return listItems;
    }

    public ArrayList<StopSearchEntity> getStopSearchEntity() {
        return stopSearchEntity;
    }

    public ArrayList<RouteSearchEntity> getRouteSearchEntity() {
        return routeSearchEntity;
    }
}
