/*
 * Maps route polylines stored per stop between the stopPolyLines SQLite table and a plain object.
 * Rows are keyed by stop id and route id together: QUERYSELECT binds those two values, and MAPPER
 * rebuilds an entity from one cursor row. ContentBuilder assembles ContentValues for writing a
 * row.
 */
package com.zensario.transit.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.zensario.transit.publictransit.cache.DBUtils;

import rx.functions.Func1;

public class TransitPolyLineEntity {
    public static final String TABLE = "stopPolyLines";

    public static final String STOPID = "stopId";
    public static final String ROUTEID = "routeId";
    /**
     * Holds the polyline as a single string column, which getEncodedPolyLine returns unchanged.
     */
    public static final String POLYLINE = "polyLine";
    /**
     * The column is spelled "colorhex", while the field and the builder method use colorHex.
     */
    public static final String COLORHEX = "colorhex";
    public static final String DIRECTION = "direction";
    /**
     * Begins with WHERE and binds stopId, then routeId. Direction is not part of this condition,
     * so rows that differ only by direction all match.
     */
    public static final String WHERE_INSERT_CLAUSE = " WHERE " + STOPID + "=? AND " + ROUTEID + "=? ";
    public static String QUERY =
            "SELECT " + STOPID + ", " + ROUTEID + ", " + POLYLINE + ", "
                    + COLORHEX + ", " + DIRECTION + " FROM " + TABLE;
    public static final String CHECKIFEXISTS = "SELECT COUNT(*) FROM " + TABLE;
    public static final String DELETEALL = "DELETE FROM " + TABLE;
    /**
     * Selects all five columns, filtered by stop and route through the same two placeholders.
     */
    public static final String QUERYSELECT = QUERY + WHERE_INSERT_CLAUSE;

    /**
     * Reads one row by column name. The cursor must point at a row that holds the five columns of
     * QUERY, and direction is read back as an int.
     */
    public static final Func1<Cursor, TransitPolyLineEntity> MAPPER = new Func1<Cursor, TransitPolyLineEntity>() {
        @Override public TransitPolyLineEntity call(Cursor cursor) {
            final String stopid = DBUtils.getString(cursor, STOPID);
            final String routeId = DBUtils.getString(cursor, ROUTEID);
            final String polyLine = DBUtils.getString(cursor, POLYLINE);
            final String colorhex = DBUtils.getString(cursor, COLORHEX);
            final int direction = DBUtils.getInt(cursor, DIRECTION);

            return new TransitPolyLineEntity(stopid, routeId, polyLine, colorhex, direction);
        }
    };

    private String stopId;
    private String routeId;
    private String polyLine;
    private String colorHex;
    private int direction;

    public TransitPolyLineEntity(String stopId, String routeId, String polyLine, String colorHex, int direction) {
        this.stopId = stopId;
        this.routeId = routeId;
        this.polyLine = polyLine;
        this.colorHex = colorHex;
        this.direction = direction;
    }

    public String getStopId() {
        return stopId;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getEncodedPolyLine() {
        return polyLine;
    }

    public String getColorHex() {
        return colorHex;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Collects column values for one row. Setters chain, and a repeated setter keeps the last
     * value. build returns the same ContentValues instance, so setter calls made afterwards still
     * change it.
     */
    public static final class ContentBuilder {
        private final ContentValues values = new ContentValues();

        public ContentBuilder stopId(String value) {
            values.put(STOPID, value);
            return this;
        }

        public ContentBuilder routeId(String value) {
            values.put(ROUTEID, value);
            return this;
        }

        public ContentBuilder polyLine(String value) {
            values.put(POLYLINE, value);
            return this;
        }

        public ContentBuilder colorHex(String value) {
            values.put(COLORHEX, value);
            return this;
        }

        public ContentBuilder direction(int value) {
            values.put(DIRECTION, value);
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }
}
