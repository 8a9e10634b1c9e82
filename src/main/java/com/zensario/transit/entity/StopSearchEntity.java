/*
 * Maps searchable stops between the stops SQLite table, JSON read by Gson, and an immutable
 * object. The SQL strings are built from the column constants, and MAPPER rebuilds an entity from
 * one cursor row. queryType lists the stops of one transit type, and ContentBuilder assembles
 * ContentValues for inserts. Unlike SavedStopEntity, this class keeps the transit type as a
 * String, both in the row and in the field.
 */
package com.zensario.transit.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.zensario.transit.publictransit.cache.DBUtils;

import rx.functions.Func1;

public class StopSearchEntity {
    public static final String TABLE = "stops";
    /**
     * The row id column, read as a long into dbId. It is separate from STOPID, which holds the
     * stop's own id.
     */
    public static final String ID = "_id";
    public static final String REVERSE_ID = "reverse_id";
    public static final String STREET = "street";
    public static final String LAT = "lat";
    public static final String LNG = "lon";
    public static final String NAME = "name";
    public static final String CITY = "city";
    public static final String STOPID = "stopId";
    public static final String TRANSITTYPE = "type";

    /**
     * Selects the nine columns MAPPER reads, so rows from this query, QUERY_CLAUSE and queryType
     * can be mapped directly.
     */
    public static String QUERY =
            "SELECT " + ID + ", " + REVERSE_ID + ", " + STREET + ", "
                    + LAT + ", " + LNG + ", " + NAME + ", " + CITY + ", " + STOPID + ", "
                    + TRANSITTYPE + " FROM " + TABLE;
    /**
     * Counts all rows, so zero means the table holds no stops.
     */
    public static final String CHECKIFEXISTS = "SELECT COUNT(*) FROM " + TABLE;

    public static final String DELETEALL = "DELETE FROM " + TABLE;
    /**
     * Has one placeholder, bound to the stop id. It begins with a space and WHERE so it can follow
     * QUERY directly.
     */
    public static final String WHERE_CLAUSE = " WHERE " + STOPID + "=? ";
    public static final String QUERY_CLAUSE = QUERY + WHERE_CLAUSE;

    /**
     * Reads one row by column name. The cursor must point at a row that holds all nine columns.
     * The type column is read as a string to match the field.
     */
    public static final Func1<Cursor, StopSearchEntity> MAPPER = new Func1<Cursor, StopSearchEntity>() {
        @Override public StopSearchEntity call(Cursor cursor) {
            final long id = DBUtils.getLong(cursor, ID);
            final String reverseId = DBUtils.getString(cursor, REVERSE_ID);
            final String street = DBUtils.getString(cursor, STREET);
            final double lat = DBUtils.getDouble(cursor, LAT);
            final double lng = DBUtils.getDouble(cursor, LNG);
            final String name = DBUtils.getString(cursor, NAME);
            final String city = DBUtils.getString(cursor, CITY);
            final String stopid = DBUtils.getString(cursor, STOPID);
            final String type = DBUtils.getString(cursor, TRANSITTYPE);

            return new StopSearchEntity(id, reverseId, street, lat, lng, name, city, stopid, type);
        }
    };

    /**
     * Writes the int straight into the SQL text instead of binding it, which needs no quoting
     * because it is an int. For type 3 the result ends in " WHERE type=3 ORDER BY _id", so rows
     * come back in row-id order.
     */
    public static String queryType(int type) {
        return QUERY + " WHERE " + TRANSITTYPE + "=" + type + " ORDER BY " + ID;
    }

    /**
     * Has no SerializedName, so Gson would use the key "dbId". JSON "id" goes to stopid instead,
     * and MAPPER fills this field from the _id column.
     */
    private final long dbId;
    @SerializedName("reverse_id") private final String reverse_id;
    @SerializedName("street") private final String street;
    @SerializedName("lat") private final double lat;
    @SerializedName("lon") private final double lon;
    @SerializedName("name") private final String name;
    @SerializedName("city") private final String city;
    @SerializedName("id") private final String stopid;
    @SerializedName("type") private final String type;


    public StopSearchEntity(long dbId, String reverse_id, String street, double lat, double lon,
            String name, String city, String stopid, String type) {
        this.dbId = dbId;
        this.reverse_id = reverse_id;
        this.street = street;
        this.lat = lat;
        this.lon = lon;
        this.name = name;
        this.city = city;
        this.stopid = stopid;
        this.type = type;
    }

    public long getDbId() {
        return dbId;
    }

    public String getReverse_id() {
        return reverse_id;
    }

    public String getStreet() {
        return street;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getStopId() {
        return stopid;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getType() {
        return type;
    }


    /**
     * Collects column values for one row. Setters chain, and a repeated setter keeps the last
     * value. build returns the same ContentValues instance, so setter calls made afterwards still
     * change it. id sets the _id column explicitly.
     */
    public static final class ContentBuilder {
        private final ContentValues values = new ContentValues();

        public ContentBuilder id(long value) {
            values.put(ID, value);
            return this;
        }

        public ContentBuilder reverseId(String value) {
            values.put(REVERSE_ID, value);
            return this;
        }

        public ContentBuilder street(String value) {
            values.put(STREET, value);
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

        public ContentBuilder name(String value) {
            values.put(NAME, value);
            return this;
        }

        public ContentBuilder city(String value) {
            values.put(CITY, value);
            return this;
        }

        public ContentBuilder stopId(String value) {
            values.put(STOPID, value);
            return this;
        }

        public ContentBuilder transitType(String value) {
            values.put(TRANSITTYPE, value);
            return this;
        }


        public ContentValues build() {
            return values;
        }
    }
}
