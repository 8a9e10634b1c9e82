/*
 * Maps saved stops between the SavedStops SQLite table, JSON read by Gson, and an immutable Java
 * object. The SQL strings are built from the column-name constants, MAPPER turns one cursor row
 * into an entity, and ContentBuilder assembles ContentValues for writing a row. A saved stop is
 * identified by four columns together: stopId, route number, direction and transit type. Every
 * keyed clause binds them in that order.
 */
package com.zensario.transit.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.zensario.transit.publictransit.cache.DBUtils;

import rx.functions.Func1;

public class SavedStopEntity {
    public static final String TABLE = "SavedStops";
    public static final String STOPID = "stopId";
    public static final String ROUTE_NUMBER = "routeNumber";
    public static final String DIRECTION = "direction";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String LAT = "lat";
    /**
     * The longitude column is named "lon", the same name as the JSON key of the lon field.
     */
    public static final String LNG = "lon";
    public static final String RGB = "rgb";
    public static final String HEADSIGN = "headsign";
    public static final String TRANSITTYPE = "type";

    /**
     * Counts all rows regardless of key, so a result of zero means no stops are saved.
     */
    public static final String CHECKIFEXISTS = "SELECT COUNT(*) FROM SavedStops";
    public static final String DELETEALL = "DELETE FROM SavedStops";
    public static final String TRUNCATE = "TRUNCATE SavedStops";

    /**
     * Selects every column that MAPPER reads, so rows from this query and from QUERYSELECT can be
     * mapped directly.
     */
    public static final String QUERY = "SELECT " + STOPID + ", " + ROUTE_NUMBER + ", " + DIRECTION + ", "
            + NAME + ", " + DESCRIPTION + ", " + LAT + ", " + LNG + ", "
            + RGB + ", " + HEADSIGN + ", " + TRANSITTYPE + " FROM " + TABLE;

    /**
     * Binds four arguments in the order stopId, route number, direction, transit type. Passing
     * them in another order compares values against the wrong columns.
     */
    public static final String QUERYSELECT = QUERY + " WHERE " + STOPID + "=? AND "
            + ROUTE_NUMBER + "=? AND " + DIRECTION + "=? AND " + TRANSITTYPE + "=? ";
    /**
     * Begins with a space and WHERE so it can be appended to a statement. WHERE_REMOVE_CLAUSE
     * below is the same condition without the keyword, for calls that take the clause bare.
     */
    public static final String WHERE_INSERT_CLAUSE = " WHERE " + STOPID + "=? AND "
            + ROUTE_NUMBER + "=? AND " + DIRECTION + "=? AND " + TRANSITTYPE + "=? ";
    public static final String WHERE_REMOVE_CLAUSE = STOPID + "=? AND "
            + ROUTE_NUMBER + "=? AND " + DIRECTION + "=? AND " + TRANSITTYPE + "=? ";


    /**
     * Reads one row by column name into a SavedStopEntity. The cursor must already point at a row
     * that holds all ten columns, as QUERY provides. The DIRECTION column fills directionId.
     */
    public static final Func1<Cursor, SavedStopEntity> MAPPER = new Func1<Cursor, SavedStopEntity>() {
        @Override public SavedStopEntity call(Cursor cursor) {
            final String stopId = DBUtils.getString(cursor, STOPID);
            final String routeNumber = DBUtils.getString(cursor, ROUTE_NUMBER);
            final String direction = DBUtils.getString(cursor, DIRECTION);
            final String name = DBUtils.getString(cursor, NAME);
            final String description = DBUtils.getString(cursor, DESCRIPTION);
            final double lat = DBUtils.getDouble(cursor, LAT);
            final double lng = DBUtils.getDouble(cursor, LNG);
            final int rgb = DBUtils.getInt(cursor, RGB);
            final String headsign = DBUtils.getString(cursor, HEADSIGN);
            final int type = DBUtils.getInt(cursor, TRANSITTYPE);


            return new SavedStopEntity(stopId, name, routeNumber, direction, description, lat, lng, rgb, headsign, type);
        }
    };

    /**
     * JSON key "id" carries the stop id here, while the database column for the same value is
     * stopId.
     */
    @SerializedName("id") private final String stopid;
    private final String name;
    @SerializedName("routeNumber")
    private final String routeNumber;
    /**
     * Gson reads this from the JSON key "D_Id", but MAPPER fills it from the "direction" column.
     */
    @SerializedName("D_Id") private final String directionId;
    private final String description;
    @SerializedName("lat") private final double lat;
    @SerializedName("lon") private final double lon;
    private final int rgb;
    private final String headsign;
    @SerializedName("type") private final int type;


    public SavedStopEntity(String stopid, String name, String routeNumber, String directionId, String description, double lat, double lon, int rgb, String headsign, int type) {
        this.stopid = stopid;

        this.name = name;
        this.routeNumber = routeNumber;
        this.directionId = directionId;
        this.description = description;
        this.lat = lat;
        this.lon = lon;
        this.rgb = rgb;
        this.headsign = headsign;
        this.type = type;
    }

    public String getStopid() {
        return stopid;
    }

    public String getName() {
        return name;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public String getDirectionId() {
        return directionId;
    }

    public String getDescription() {
        return description;
    }


    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getRgb() {
        return rgb;
    }

    public String getHeadsign() {
        return headsign;
    }

    public int getType() {
        return type;
    }

    /**
     * Collects column values for an insert or update. Each setter returns the builder for
     * chaining, and setting the same column twice keeps the last value. build returns the same
     * ContentValues instance, so setter calls made afterwards still change it.
     */
    public static final class ContentBuilder {
        private final ContentValues values = new ContentValues();

        public ContentBuilder stopId(String value) {
            values.put(STOPID, value);
            return this;
        }

        public ContentBuilder name(String value) {
            values.put(NAME, value);
            return this;
        }

        public ContentBuilder routeNumber(String value) {
            values.put(ROUTE_NUMBER, value);
            return this;
        }

        public ContentBuilder direction(String value) {
            values.put(DIRECTION, value);
            return this;
        }

        public ContentBuilder description(String value) {
            values.put(DESCRIPTION, value);
            return this;
        }

        public ContentBuilder lat(double value) {
            values.put(LAT, value);
            return this;
        }

        public ContentBuilder lng(double value) {
            values.put(LNG, value);
            return this;
        }

        public ContentBuilder rgb(int value) {
            values.put(RGB, value);
            return this;
        }

        public ContentBuilder headsign(String value) {
            values.put(HEADSIGN, value);
            return this;
        }

        public ContentBuilder transitType(int value) {
            values.put(TRANSITTYPE, value);
            return this;
        }


        public ContentValues build() {
            return values;
        }
    }
}
