/*
 * Builds the transit schema when SQLite first creates a metrotransit.db file at version 1. The
 * tables cover stops, stop polylines, routes, park-and-ride lots and saved stops. onCreate runs
 * the five table statements first and then two indexes on the type columns. onUpgrade makes no
 * changes, so SQLite applies no migration when the version number goes up.
 */
package com.zensario.transit.publictransit.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    /* Creating the SavedStops table */
    private static final String CREATE_SAVED_STOPS = " CREATE TABLE SavedStops(stopId TEXT NOT NULL,routeNumber TEXT NOT NULL,direction TEXT NOT NULL,name TEXT NOT NULL,description TEXT NOT NULL,lat REAL NOT NULL,lon REAL NOT NULL,rgb INTEGER NOT NULL,headsign TEXT NOT NULL,type INTEGER NOT NULL, PRIMARY KEY ( stopId, routeNumber, direction ) ) ";

    /* Creating the StopPolyLines table */
    private final static String CREATE_STOP_POLYLINES = "CREATE TABLE stopPolyLines(stopId TEXT NOT NULL,routeId TEXT NOT NULL,polyLine TEXT NOT NULL,colorhex TEXT NOT NULL,direction INTEGER NOT NULL, PRIMARY KEY ( stopId, routeId ) ) ";

    /* Creating the stops table */
    private static final String CREATE_STOPS = "CREATE TABLE stops(_id INTEGER NOT NULL PRIMARY KEY,reverse_id TEXT NOT NULL,street TEXT NOT NULL,lat REAL NOT NULL,lon REAL NOT NULL,name TEXT NOT NULL,city TEXT NOT NULL,stopId TEXT NOT NULL,type TEXT NOT NULL)";

    /**
     * Lets queries that filter stops by their type text use an index instead of scanning the whole
     * table.
     */
    private static final String CREATE_STOPS_TYPE_INDEX = "CREATE INDEX stops_type ON stops (type)";

    /* Routes table */
    private static final String CREATE_ROUTES = "CREATE TABLE routes(_id INTEGER NOT NULL PRIMARY KEY,agencyCode TEXT NULL,number TEXT NOT NULL,name TEXT NOT NULL,agency_name TEXT NOT NULL,short TEXT NOT NULL,ddir TEXT NOT NULL,desc TEXT NOT NULL,type TEXT NOT NULL,agency TEXT NOT NULL,hex TEXT NOT NULL)";

    /**
     * Lets queries that filter routes by type use an index, matching the stops index above.
     */
    private static final String CREATE_ROUTES_TYPE_INDEX = "CREATE INDEX routes_type ON routes (type)";

    /* Park and ride table */
    private static final String CREATE_PARKS = "CREATE TABLE parkrides(_id INTEGER NOT NULL PRIMARY KEY,location TEXT NOT NULL,name TEXT NOT NULL,lat REAL NOT NULL,lon REAL NOT NULL)";

    // Database version
    private static final int VERSION = 1;

    /**
     * Opens the same file name that DbModule gives its asset helper, at VERSION 1.
     */
    public DbOpenHelper(Context context) {
        super(context, "metrotransit.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables must exist before the index statements below can refer to them. SavedStops
        // has the composite key (stopId, routeNumber, direction), so the same stop can be saved
        // once for each route and direction pair.
        db.execSQL(CREATE_STOPS);
        db.execSQL(CREATE_STOP_POLYLINES);
        db.execSQL(CREATE_ROUTES);
        db.execSQL(CREATE_PARKS);
        db.execSQL(CREATE_SAVED_STOPS);

        // Indexes come last because each one needs its table, stops or routes, to exist already.
        db.execSQL(CREATE_STOPS_TYPE_INDEX);
        db.execSQL(CREATE_ROUTES_TYPE_INDEX);
    }

    /**
     * Leaves the existing schema and rows untouched for every oldVersion to newVersion step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
