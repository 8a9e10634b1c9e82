/*
 * Pairs a stop with the bookmark action to apply to it, given as the PUT or DELETE string. The
 * empty annotation only tags where those strings go and checks nothing itself.
 */
package com.zensario.transit.model;

public class BookmarkStopsRequest {

    public @interface BookmarkAction {
    }

    public static final String PUT = "put";

    public static final String DELETE = "delete";

    private final StopModel stop;

    @BookmarkAction
    private String action;

    public BookmarkStopsRequest(StopModel stop, @BookmarkAction String action) {
        this.stop = stop;
        this.action = action;
    }

    public StopModel getStop() {
        return stop;
    }

    @BookmarkAction
    public String getAction() {
        return action;
    }
}
