/*
 * Subclass of SQLiteException carrying an optional message, caught wherever SQLiteException is.
 */
package com.zensario.transit.publictransit.cache;

import android.database.sqlite.SQLiteException;

public class SQLiteAssetException extends SQLiteException {

  /**
   * Empty constructor
   */
  public SQLiteAssetException() { }

  /**
   * Constructor
   * @param error message
   */
  public SQLiteAssetException(String error) {
    super(error);
  }
}
