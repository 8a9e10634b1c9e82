/*
 * Hands Dagger the SQLiteOpenHelper. get() takes the Application from its provider and passes it
 * to DbModule.provideOpenHelper. The static provideOpenHelper makes the same call without a
 * factory instance, and both paths reject a null helper.
 */
package com.zensario.transit.publictransit.cache;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideOpenHelperFactory implements Factory<SQLiteOpenHelper> {
  private final DbModule module;
  private final Provider<Application> applicationProvider;

  public DbModule_ProvideOpenHelperFactory(DbModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SQLiteOpenHelper get() {
    // The Application is fetched from the provider on each call, not stored in this factory.
    return provideOpenHelper(module, applicationProvider.get());
  }

  public static DbModule_ProvideOpenHelperFactory create(DbModule module, Provider<Application> applicationProvider) {
    return new DbModule_ProvideOpenHelperFactory(module, applicationProvider);
  }

  public static SQLiteOpenHelper provideOpenHelper(DbModule instance, Application application) {
    // A null from the module method becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideOpenHelper(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
