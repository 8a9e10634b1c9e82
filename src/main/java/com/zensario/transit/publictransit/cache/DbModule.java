/*
 * Supplies the database objects to Dagger as app-wide singletons. These are an open helper over
 * the bundled metrotransit.db asset, a SqlBrite instance that logs through Log.v, and a
 * BriteDatabase that wraps the two. Dagger can build the BriteDatabase only after it has the
 * helper and the SqlBrite, because they are parameters of provideDatabase.
 */
package com.zensario.transit.publictransit.cache;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import rx.schedulers.Schedulers;

@Module
public final class DbModule {

    @Provides
    @Singleton
    SQLiteOpenHelper provideOpenHelper(Application application) {
        // Opens the prebuilt metrotransit.db shipped in the app's assets at version 1. The default
        // storage directory and cursor factory are used.
        return new SQLiteAssetHelper(application, "metrotransit.db", null ,null, 1);
    }

    @Provides
    @Singleton
    SqlBrite provideSqlBrite() {
        return new SqlBrite.Builder().logger(new SqlBrite.Logger() {
            @Override public void log(String message) {
                // Every message is written at verbose level under the "Database" tag.
                Log.v("Database", message);
            }
        }).build();
    }

    @Provides
    @Singleton
    BriteDatabase provideDatabase(SqlBrite sqlBrite, SQLiteOpenHelper helper) {
        // The resulting query observables run on the RxJava io scheduler, and with logging on each
        // statement goes through the logger above.
        BriteDatabase db = sqlBrite.wrapDatabaseHelper(helper, Schedulers.io());
        db.setLoggingEnabled(true);
        return db;
    }
}
