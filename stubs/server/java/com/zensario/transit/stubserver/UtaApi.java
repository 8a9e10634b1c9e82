/*
 * Builds the reply by string concatenation from TransitData.departures and applies the route
 * filter afterwards. When minutesout is absent or unparsable, the window is 30 minutes. A missing
 * stopid becomes the text "null", which matches no stop, so the reply has no journeys.
 */
package com.zensario.transit.stubserver;

/*
 * Stand-in for UTA's SIRI stop monitor (Salt Lake City), as realtime.UTA.FetcherUtaSiri calls it:
 * GET /SIRI/SIRI.svc/StopMonitor?stopid=&filterroute=&minutesout=&onwardcalls= answers XML, one
 * MonitoredVehicleJourney a departure at the stop within minutesout minutes (of the route when one is
 * given), each with PublishedLineName, VehicleLocation (Latitude, Longitude; 0 while the trip has not left
 * its terminal) and MonitoredCall/Extensions/EstimatedDepartureTime (seconds from now), in SIRI's
 * element names. Computed from the data set's timetable and now; a stop the data lacks gets no
 * journeys.
 */

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Map;

final class UtaApi {
    private UtaApi() {
    }

    static String stopMonitor(TransitData data, Map<String, String> q, LocalDateTime now) {
        String route = q.get("filterroute");
        int minutes;
        try {
            minutes = Integer.parseInt(q.get("minutesout").trim());
        } catch (RuntimeException e) {
            minutes = 30;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Siri><StopMonitoringDelivery>");
        for (TransitData.Visit v : data.departures(now, minutes, String.valueOf(q.get("stopid")))) {
            TransitData.Dir d = v.run.dir;
            if (route != null && !route.isEmpty() && !d.route.number.equalsIgnoreCase(route)) continue;
            double[] pos = v.run.position(now);
            xml.append("<MonitoredStopVisit><MonitoredVehicleJourney><LineRef>").append(d.route.number)
                    .append("</LineRef><DirectionRef>").append(d.index)
                    .append("</DirectionRef><PublishedLineName>").append(d.route.number)
                    .append("</PublishedLineName><VehicleLocation><Longitude>").append(pos == null ? 0 : pos[1])
                    .append("</Longitude><Latitude>").append(pos == null ? 0 : pos[0])
                    .append("</Latitude></VehicleLocation><MonitoredCall><StopPointRef>").append(v.stopId())
                    .append("</StopPointRef><Extensions><EstimatedDepartureTime>")
                    .append(Duration.between(now, v.at()).getSeconds())
                    .append("</EstimatedDepartureTime></Extensions></MonitoredCall></MonitoredVehicleJourney></MonitoredStopVisit>");
        }
        return xml.append("</StopMonitoringDelivery></Siri>").toString();
    }
}
