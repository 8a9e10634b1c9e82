/*
 * Holds one route's drawn line: an encoded polyline string, a color, the stop and route it belongs
 * to and an int direction.
 */
package com.zensario.transit.model;

public class TransitPolyLine {
    private String stopId;
    private String encodedPolyLine;
    private String colorHex;
    private String route;
    private int direction;

    public TransitPolyLine(String stopId, String encodedPolyLine, String colorHex, String route, int direction) {
        this.stopId = stopId;
        this.encodedPolyLine = encodedPolyLine;
        this.colorHex = colorHex;
        this.route = route;
        this.direction = direction;
    }

    public String getStopId() {
        return stopId;
    }

    public String getEncodedPolyLine() {
        return encodedPolyLine;
    }

    public String getColorHex() {
        // Prefixes the stored value with '#', so "FF0000" gives "#FF0000" and a null color gives
        // "#null"; getColorValue returns the value without the prefix.
        return '#'+colorHex;
    }
    public String getColorValue() {
        return colorHex;
    }
    public String getRoute() {
        return route;
    }
    public int getDirection() {
        return direction;
    }

}
