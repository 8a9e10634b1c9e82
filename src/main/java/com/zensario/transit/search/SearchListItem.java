/*
 * Immutable value for one search result row: display text, a bare hex color string, a stored
 * position and whether it is a route or a stop.
 */
package com.zensario.transit.search;

public class SearchListItem {

    private final int position;
    private final String identity;
    private final String title;
    private final String message;
    private final String transitType;
    private final String color;
    private final boolean isRoute;

    public SearchListItem(int position, String identity, String title, String message, String transitType, String color, boolean isRoute) {
        this.position = position;
        this.identity = identity;
        this.title = title;
        this.message = message;
        this.transitType = transitType;
        this.color = color;
        this.isRoute = isRoute;
    }

    public int getPosition() {
        return position;
    }

    public String getIdentity() {
        return identity;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTransitType() {
        return transitType;
    }

    public String getColor() {
        return color;
    }

    public boolean isRoute() {
        return isRoute;
    }

    /**
     * A null or empty transit type counts as single-line, which hides the row's second text line.
     */
    public boolean isSingleLineText(){
        return transitType == null || "".equals(transitType);
    }

    /**
     * Case-insensitive substring match on title or message; for example "main" matches a title
     * "Main St". The title, message and query must not be null, and an empty query matches every
     * item.
     */
    public boolean contains(String query){
        return title.toLowerCase().contains(query.toLowerCase())
                || message.toLowerCase().contains(query.toLowerCase());
    }
}
