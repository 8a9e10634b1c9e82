/*
 * Describes one park-and-ride site both as a row of the parkrides table and as a Gson object. The
 * column name constants are shared by ContentBuilder for writes and by the SQL strings and MAPPER
 * for reads, so renaming a column in one constant changes all of them together. Rows flow out of a
 * Cursor through MAPPER into a new entity.
 */
package com.zensario.transit.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.zensario.transit.publictransit.cache.DBUtils;

import rx.functions.Func1;

public class ParkRideEntity {

  public static final String ID = "_id";
  public static final String LOCATION = "location";
  public static final String NAME = "name";
  public static final String LAT = "lat";
  /**
   * The longitude column is named "lon", the same key the JSON uses.
   */
  public static final String LNG = "lon";

  /**
   * Collects column values for an insert or update; each setter returns the builder so calls can
   * be chained, and setting a column twice keeps the last value.
   */
  public static final class ContentBuilder {
    final private ContentValues values;

    public ContentBuilder() {
      values = new ContentValues();
    }

    public ContentBuilder id(final long id) {
      values.put(ID, id);
      return this;
    }

    public ContentBuilder location(final String location) {
      values.put(LOCATION, location);
      return this;
    }

    public ContentBuilder name(final String name) {
      values.put(NAME, name);
      return this;
    }

    public ContentBuilder lat(final double lat) {
      values.put(LAT, lat);
      return this;
    }

    public ContentBuilder lng(final double lng) {
      values.put(LNG, lng);
      return this;
    }

    /**
     * Returns the builder's own ContentValues, not a copy, so later setter calls still change what
     * was returned.
     */
    public final ContentValues build() {
      return values;
    }
  }

  private long dbId;
  @SerializedName("location")
  public final String location;
  @SerializedName("name")
  public final String name;
  @SerializedName("lat")
  public final double lat;
  @SerializedName("lon")
  public final double lon;

  public ParkRideEntity(long dbId, String location, String name, double lat, double lon) {
    this.dbId = dbId;
    this.location = location;
    this.name = name;
    this.lat = lat;
    this.lon = lon;
  }

  public long getDbId() {
    return dbId;
  }

  public String getLocation() {
    return location;
  }

  public String getName() {
    return name;
  }

  public double getLat() {
    return lat;
  }

  public double getLon() {
    return lon;
  }

  public static final String TABLE = "parkrides";

  /**
   * Counts all rows; a count of zero means the table is empty.
   */
  public static final String CHECKIFEXISTS = "SELECT COUNT(*) FROM " + TABLE;

  public static final String DELETEALL = "DELETE FROM " + TABLE;

  public static final String QUERY = "SELECT " + ID + ", "
      + LOCATION + ", "
      + NAME + ", "
      + LAT + ", "
      + LNG
      + " FROM " + TABLE;

  public static String queryOrderId() {
    return QUERY + " ORDER BY " + ID;
  }

  /**
   * Reads one row by column name, so the cursor must come from a query that selects all five
   * columns, such as QUERY or queryOrderId().
   */
  public static final Func1<Cursor, ParkRideEntity> MAPPER = new Func1<Cursor, ParkRideEntity>() {
    @Override
    public ParkRideEntity call(Cursor cursor) {
      final long dbId = DBUtils.getLong(cursor, ID);
      final String location = DBUtils.getString(cursor, LOCATION);
      final String name = DBUtils.getString(cursor, NAME);
      final double lat = DBUtils.getDouble(cursor, LAT);
      final double lon = DBUtils.getDouble(cursor, LNG);

      return new ParkRideEntity(dbId, location, name, lat, lon);
    }
  };
}
