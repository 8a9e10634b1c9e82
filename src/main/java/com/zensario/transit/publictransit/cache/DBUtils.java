/*
 * Reads columns by name from an Android Cursor. Each read looks up the column index with
 * getColumnIndexOrThrow and then reads the current row, so the cursor must already be positioned
 * on a row.
 */
package com.zensario.transit.publictransit.cache;

import android.database.Cursor;

/**
 * Reads a column of the cursor's current row by name; a column the query did not select throws
 * IllegalArgumentException.
 */
public final class DBUtils {

    private DBUtils() {
    }

    /**
     * Null when the column holds NULL.
     */
    public static String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    /**
     * 0 when the column holds NULL.
     */
    public static long getLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
    }

    public static double getDouble(Cursor cursor, String columnName) {
        // The name is resolved again on every call, so a loop over many rows repeats the lookup
        // for each row.
        return cursor.getDouble(cursor.getColumnIndexOrThrow(columnName));
    }

    public static int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
    }
}
