/*
 * Names the kinds of search to run, given as the ROUTE, STOP, SAVEDSTOP and PARKRIDE strings,
 * together with an int type.
 */
package com.zensario.transit.model;

import java.util.List;

public class RouteSearchRequest {

    public @interface RouteSearchAction {
    }

    public static final String ROUTE = "route";
    public static final String STOP = "stop";
    public static final String SAVEDSTOP = "savedstop";
    public static final String PARKRIDE = "parkride";

    private final int type;
    private final List<String> actions;

    /**
     * A null action list also forces the type to 0, so a request with no actions reports type 0
     * whatever was passed.
     */
    public RouteSearchRequest(int type, List<String> actions) {
        if (actions != null) {
            this.type = type;
            this.actions = actions;
        } else {
            this.type = 0;
            this.actions = null;
        }
    }

    public int getType() {
        return type;
    }

    public List<String> getActions() {
        return actions;
    }
}
