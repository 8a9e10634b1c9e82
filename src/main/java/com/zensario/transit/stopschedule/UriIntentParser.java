/*
 * Converts between stop-schedule links and StopModel data. One populateURI reads route number,
 * direction, stop id and route id from a link's query string into a StopModel.Builder. The other
 * writes the same four values from a StopModel into an http link, using the same parameter keys so
 * the first can read it back.
 */
package com.zensario.transit.stopschedule;

import android.net.Uri;

import com.zensario.transit.model.StopModel;

public class UriIntentParser
{

    private static final String scheme = "http";
    private static final String host = "schedule-links.example";
    private static final String routeNumber = "rn";
    private static final String direction = "d";
    private static final String stopID = "sid";
    private static final String routeID = "rid";

    public static StopModel.Builder populateURI(Uri uri, String SCHEME)
    {
        StopModel.Builder builder = new StopModel.Builder();

        // Only path segments are compared; the incoming link's scheme and host are not checked,
        // and if no segment matches SCHEME the builder is returned with nothing set.
        for (String data : uri.getPathSegments())
        {
            if (data.toLowerCase().equals(SCHEME.toLowerCase()))
            {
                builder.setRouteNumber(uri.getQueryParameter(routeNumber));
                builder.setDirection(uri.getQueryParameter(direction));
                builder.setStopid(uri.getQueryParameter(stopID));
                builder.setRouteId(uri.getQueryParameter(routeID));
                builder.setName("Stop Name");
                builder.setHeadsign("Head Sign");
            }
        }

        return builder;
    }

    public static Uri populateURI(StopModel stopModel, String SCHEME)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(UriIntentParser.scheme);
        builder.authority(UriIntentParser.host);
        // Lowercased so that SCHEME "Stop" gives path "/stop", which the reader still matches when
        // given "STOP" because it lowercases both sides.
        builder.appendPath(SCHEME.toLowerCase());
        builder.appendQueryParameter(routeNumber, stopModel.routeNumber());
        builder.appendQueryParameter(direction, stopModel.direction());
        builder.appendQueryParameter(stopID, stopModel.stopid());
        builder.appendQueryParameter(routeID, stopModel.routeId());

        return builder.build();
    }
}
