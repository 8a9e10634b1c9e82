/*
 * Hands Dagger the SqlBrite instance by calling DbModule.provideSqlBrite, which needs no other
 * dependency. The result is checked for null before it is returned.
 */
package com.zensario.transit.publictransit.cache;

import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DbModule_ProvideSqlBriteFactory implements Factory<SqlBrite> {
  private final DbModule module;

  public DbModule_ProvideSqlBriteFactory(DbModule module) {
    this.module = module;
  }

  @Override
  public SqlBrite get() {
    // Delegates to the static method so both entry points share the null check.
    return provideSqlBrite(module);
  }

  public static DbModule_ProvideSqlBriteFactory create(DbModule module) {
    return new DbModule_ProvideSqlBriteFactory(module);
  }

  public static SqlBrite provideSqlBrite(DbModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSqlBrite(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
