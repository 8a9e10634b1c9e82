/*
 * Describes one transit route both as a row of the routes table and as a Gson object. Each column
 * constant uses the same string as the matching @SerializedName key, so JSON keys and column names
 * are the same words. ContentBuilder turns field values into ContentValues for writes. QUERY, its
 * variants and MAPPER read rows back into entities, and MAPPER relies on every column that QUERY
 * selects.
 */
package com.zensario.transit.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.zensario.transit.publictransit.cache.DBUtils;

import rx.functions.Func1;

public class RouteSearchEntity {

  public static final String ID = "_id";
  public static final String AGENCYCODE = "agencyCode";
  public static final String ROUTENUMBER = "number";
  public static final String NAME = "name";
  public static final String AGENCYNAME = "agency_name";
  public static final String SHORTNAME = "short";
  /**
   * Direction is stored under "ddir" and the short name under "short", both in JSON and in the
   * table.
   */
  public static final String DIRECTION = "ddir";
  public static final String DESCRIPTION = "desc";
  public static final String TRANSITTYPE = "type";
  public static final String AGENCY = "agency";
  public static final String HEXCOLOR = "hex";

  /**
   * The only field that is not final; MAPPER fills it from the _id column.
   */
  private long dbId;
  @SerializedName("agencyCode")
  private final String agencyCode;
  @SerializedName("number")
  private final String number;
  @SerializedName("name")
  private final String name;
  @SerializedName("agency_name")
  private final String agency_name;
  @SerializedName("short")
  private final String shortName;
  @SerializedName("ddir")
  private final String direction;
  @SerializedName("desc")
  private final String description;
  @SerializedName("type")
  private final String type;
  @SerializedName("agency")
  private final String agency;
  @SerializedName("hex")
  private final String hexColor;

  /**
   * Chainable builder for the values of one routes row; setting a column twice keeps the last
   * value, and build() hands back the builder's own ContentValues rather than a copy.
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

    public ContentBuilder agencyCode(final String agencyCode) {
      values.put(AGENCYCODE, agencyCode);
      return this;
    }

    public ContentBuilder number(final String number) {
      values.put(ROUTENUMBER, number);
      return this;
    }

    public ContentBuilder name(final String name) {
      values.put(NAME, name);
      return this;
    }
    public ContentBuilder agencyName(final String agency_name) {
      values.put(AGENCYNAME, agency_name);
      return this;
    }

    /**
     * Writes to the SHORTNAME column, the same one that queryShortName searches.
     */
    public ContentBuilder shortNumber(final String shortNumber) {
      values.put(SHORTNAME, shortNumber);
      return this;
    }

    public ContentBuilder direction(final String direction) {
      values.put(DIRECTION, direction);
      return this;
    }
    public ContentBuilder description(final String description) {
      values.put(DESCRIPTION, description);
      return this;
    }

    public ContentBuilder transitType(final String type) {
      values.put(TRANSITTYPE, type);
      return this;
    }

    public ContentBuilder agency(final String agency) {
      values.put(AGENCY, agency);
      return this;
    }

    public ContentBuilder hexColor(final String hexColor) {
      values.put(HEXCOLOR, hexColor);
      return this;
    }

    public final ContentValues build() {
      return values;
    }
  }

  public RouteSearchEntity(long dbId, String agencyCode, String number, String name,
      String agency_name, String shortName, String direction, String description, String type,
      String agency, String hexColor) {
    this.dbId = dbId;
    this.agencyCode = agencyCode;
    this.number = number;
    this.name = name;
    this.agency_name = agency_name;
    this.shortName = shortName;
    this.direction = direction;
    this.description = description;
    this.type = type;
    this.agency = agency;
    this.hexColor = hexColor;
  }

  public long getDbId() {
    return dbId;
  }
  public String getAgencyCode() {
    return agencyCode;
  }
  public String getNumber() {
    return number;
  }
  public String getName() {
    return name;
  }
  public String getAgency_name() {
    return agency_name;
  }
  public String getShortName() {
    return shortName;
  }
  public String getDirection() {
    return direction;
  }
  public String getDescription() {
    return description;
  }
  public String getType() {
    return type;
  }
  public String getAgency() {
    return agency;
  }
  public String getHexColor() {
    return hexColor;
  }
  /**
   * Prefixes "0x" so that Integer.decode reads the stored text as hexadecimal: "FF0000" gives
   * 16711680. A value that already carries "#" or "0x", a null color, or eight hex digits above
   * 7FFFFFFF all throw NumberFormatException.
   */
  public int getHexColorValue() {
    return Integer.decode("0x" + hexColor);
  }

  public static final String TABLE = "routes";

  /**
   * Counts every row; zero means the table is empty.
   */
  public static final String CHECKIFEXISTS = "SELECT COUNT(*) FROM " + TABLE;

  public static final String DELETEALL = "DELETE FROM " + TABLE;

  public static final String QUERY = "SELECT " + ID + ", "
      + AGENCYCODE + ", "
      + ROUTENUMBER + ", "
      + NAME + ", "
      + AGENCYNAME + ", "
      + SHORTNAME + ", "
      + DIRECTION + ", "
      + DESCRIPTION + ", "
      + TRANSITTYPE + ", "
      + AGENCY + ", "
      + HEXCOLOR
      + " FROM " + TABLE;

  /**
   * Leaves one ? placeholder, so QUERY_CLAUSE must be run with exactly one bind argument, the
   * route number.
   */
  public static final String WHERE_CLAUSE = " WHERE " + ROUTENUMBER + "=? ";

  public static final String QUERY_CLAUSE = QUERY + WHERE_CLAUSE;

  public static String queryType(int type) {
    // The int is written straight into the SQL, so queryType(3) yields "... WHERE type=3 ORDER BY
    // _id"; MAPPER still reads the type column back as a String.
    return QUERY + " WHERE " + TRANSITTYPE + "=" + type + " ORDER BY " + ID;
  }

  public static String queryShortName(String query) {
    // Single quotes are doubled so the text stays inside the SQL string literal
    String escaped = String.valueOf(query).replace("'", "''");
    // The % on each side makes this a substring match: the query "10" finds short names such as
    // "10", "110" or "10X". Any % or _ in the query itself also acts as a LIKE wildcard, and a
    // null query becomes the text "null".
    return QUERY + " WHERE " + SHORTNAME + " LIKE '%" + escaped + "%' ORDER BY " + ID;
  }

  /**
   * Maps the cursor's current row by column name, so the cursor must come from QUERY,
   * QUERY_CLAUSE, queryType or queryShortName, all of which select every column read here.
   */
  public static final Func1<Cursor, RouteSearchEntity> MAPPER = new Func1<Cursor, RouteSearchEntity>() {
    @Override
    public RouteSearchEntity call(Cursor cursor) {
      final long dbId = DBUtils.getLong(cursor, ID);
      final String agencyCode = DBUtils.getString(cursor, AGENCYCODE);
      final String number = DBUtils.getString(cursor, ROUTENUMBER);
      final String name = DBUtils.getString(cursor, NAME);
      final String agency_name = DBUtils.getString(cursor, AGENCYNAME);
      final String shortName = DBUtils.getString(cursor, SHORTNAME);
      final String direction = DBUtils.getString(cursor, DIRECTION);
      final String description = DBUtils.getString(cursor, DESCRIPTION);
      final String type = DBUtils.getString(cursor, TRANSITTYPE);
      final String agency = DBUtils.getString(cursor, AGENCY);
      // The color is kept as raw text here; it is converted to an int only when getHexColorValue
      // is called, so a bad value shows up there.
      final String hexColor = DBUtils.getString(cursor, HEXCOLOR);

      return new RouteSearchEntity(dbId, agencyCode, number, name, agency_name, shortName, direction, description, type, agency, hexColor);
    }
  };
}
