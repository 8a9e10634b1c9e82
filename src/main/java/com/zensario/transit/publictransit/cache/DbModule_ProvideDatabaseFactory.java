/*
 * Hands Dagger a BriteDatabase. Each get() pulls a SqlBrite and an open helper from their
 * providers and passes them to DbModule.provideDatabase. The static create builds this factory.
 * The static provideDatabase calls the module method directly, and both paths refuse a null
 * result.
 */
package com.zensario.transit.publictransit.cache;

import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideDatabaseFactory implements Factory<BriteDatabase> {
  private final DbModule module;
  private final Provider<SqlBrite> sqlBriteProvider;
  private final Provider<SQLiteOpenHelper> helperProvider;

  public DbModule_ProvideDatabaseFactory(DbModule module, Provider<SqlBrite> sqlBriteProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    this.module = module;
    this.sqlBriteProvider = sqlBriteProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public BriteDatabase get() {
    // Both providers are queried on every call: the SqlBrite first, then the helper, since Java
    // evaluates arguments left to right.
    return provideDatabase(module, sqlBriteProvider.get(), helperProvider.get());
  }

  public static DbModule_ProvideDatabaseFactory create(DbModule module, Provider<SqlBrite> sqlBriteProvider,
                                                       Provider<SQLiteOpenHelper> helperProvider) {
    return new DbModule_ProvideDatabaseFactory(module, sqlBriteProvider, helperProvider);
  }

  public static BriteDatabase provideDatabase(DbModule instance, SqlBrite sqlBrite, SQLiteOpenHelper helper) {
    // Throws a NullPointerException with this message if the module method returns null, so
    // callers never receive a null database.
    return Preconditions.checkNotNull(
        instance.provideDatabase(sqlBrite, helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
