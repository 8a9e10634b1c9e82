/*
 * Holds shared integer codes and string keys: transit mode codes, adapter row view types and
 * preference and location-update keys. It also has getType, which turns a vehicle type label into
 * one of the mode codes.
 */
package com.zensario.transit.data;

public class Constants {
    public static final int RAIL = 0;
    public static final int SUBWAY = 1;
    public static final int COMMUTER = 2;
    public static final int BUS = 3;
    public static final int FERRY = 4;
    public static final int CABLE = 5;
    public static final int GONDOLA = 6;
    public static final int FUNICULAR = 7;
    /**
     * AMTRAK sits outside the 0 to 7 run of the other mode codes, so the mode values are not
     * contiguous and can't be used directly as indexes into a short array.
     */
    public static final int AMTRAK = 22;
    public static final String DB_NAME = "metrotransit.db";

    ///////////////////////////////////////
    /// Adapter View Helper Constants /////
    ///////////////////////////////////////
    public @interface VHType {}
    /**
     * These view type codes reuse the values 0 to 5 that the mode codes above also use, so an int
     * on its own doesn't show which set it belongs to.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_PARENT = 1;
    public static final int TYPE_CHILD = 2;
    public static final int TYPE_TOP = 3;
    public static final int TYPE_BOTTOM = 4;
    public static final int TYPE_MIDDLE = 5;

    ///////////////////////////////////////
    //// Shared Preference Constants //////
    ///////////////////////////////////////
    public static final String PREF_LONGMAPCLICK_ASK_SRCH = "pref_longmapclick";
    /**
     * Keys under which values are saved in shared preferences; changing a key string leaves
     * anything saved under the old key unread.
     */
    public static final String PREF_NRBYSTOP_LOC_EXISTS = "pref_nrbystoploc_exists";
    public static final String PREF_NRBYSTOP_LOC_LAT = "pref_nrbystoploc_lat";
    public static final String PREF_NRBYSTOP_LOC_LNG = "pref_nrbystoploc_lng";

    ///////////////////////////////////////
    //       Location Util Constants     //
    ///////////////////////////////////////
    public static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";

    /**
     * Marker annotation with no members, applied to getType's int return to tag it as one of the
     * mode codes above.
     */
    public @interface TransitType {}


     /**
      * Maps a vehicle type label to a transit type code. Matching is exact and case-sensitive, so
      * "bus" is unmatched. A null label throws NullPointerException, because a switch on a null
      * String does.
      */
     public static
    @TransitType int getType(String vehicleType){
        switch(vehicleType){
            case "BUS":
                return Constants.BUS;
            case "COMMUTER":
                return Constants.COMMUTER;
            case "SUBWAY":
                return Constants.SUBWAY;
            case "RAIL":
                return Constants.RAIL;
            case "CABLE":
                return Constants.CABLE;
            case "FERRY":
                return Constants.FERRY;
            case "FUNICULAR":
                return Constants.FUNICULAR;
            case "GONDOLA":
                return Constants.GONDOLA;
            case "AMTRAK":
                return Constants.AMTRAK;
        }
        // Any label not listed above, lowercase forms included, falls through to here; for example
        // getType("bus") or getType("TRAM") returns BUS, which is 3.
        return Constants.BUS;
    }
}
