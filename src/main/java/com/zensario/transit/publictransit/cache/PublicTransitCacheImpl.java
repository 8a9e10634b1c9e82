/*
 * Caches public-transit search data (routes, stops, park-and-ride sites), bookmarked stops and
 * route polylines in SQLite through a single BriteDatabase. Read paths either wrap a cursor scan
 * in an RxJava Observable that runs on subscription, or query synchronously and map the first row.
 * Writes run inside BriteDatabase transactions that are marked successful only after the statement
 * finishes, so a thrown exception rolls that transaction back. Cache freshness rests on one
 * Identity row holding an MD5 signature and a timestamp: putAllSearch refreshes it after
 * rebuilding the tables, and isMD5Expired and isMD5Cached read it back.
 */
package com.zensario.transit.publictransit.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zensario.transit.data.exception.SaveStopException;
import com.zensario.transit.entity.ParkRideEntity;
import com.zensario.transit.entity.RouteSearchEntity;
import com.zensario.transit.entity.SavedStopEntity;
import com.zensario.transit.entity.SearchEntity;
import com.zensario.transit.entity.StopSearchEntity;
import com.zensario.transit.entity.TransitPolyLineEntity;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.GetBookmarkStopRequest;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.model.TransitPolyLine;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;

@Singleton
public class PublicTransitCacheImpl implements PublicTransitCache {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, which fits in int before widening
     * to long.
     */
    private static final long EXPIRATION_TIME = 24 * 60 * 60 * 1000;
    private final BriteDatabase db;

    /**
     * Identity is read and written only at the row whose _id equals this value, bound as a string
     * selection argument; the constants below name that table and its columns.
     */
    private final String MD5_ID_VALUE = "1";
    private final String MD5_TABLE = "Identity";
    private final String MD5_ID = "_id";
    private final String MD5_MD5 = "MD5";
    private final String MD5_LASTUPDATEDAT = "LastUpdatedAt";

    @Inject
    public PublicTransitCacheImpl(BriteDatabase db) {
        this.db = db;
    }

    @Override
    public Observable<SearchEntity> getSearch(final RouteSearchRequest routeSearch) {
        // Nothing is queried until subscription; each subscriber triggers a fresh read on the
        // subscribing thread and receives one SearchEntity.
        return Observable.create(new Observable.OnSubscribe<SearchEntity>() {
            @Override
            public void call(Subscriber<? super SearchEntity> subscriber) {
                Log.d("DBSearch", "GetSearch");
                // Initialized empty so an action left out of the request yields an empty list
                // rather than null in the emitted SearchEntity. Example: actions ["stop"] give
                // zero routes plus the stop rows.
                ArrayList<RouteSearchEntity> routes = new ArrayList<>();
                ArrayList<StopSearchEntity> stops = new ArrayList<>();
                List<String> actions = routeSearch.getActions();
                if (actions.contains("route")) {
                    Log.d("DBSearch", "getRoutes");
                    // The request type selects which route query RouteSearchEntity builds; the
                    // same type feeds the stop query below.
                    Cursor cursor = db.query(RouteSearchEntity.queryType(routeSearch.getType()));
                    try {
                        // Sized from the row count to avoid regrowth; rows are mapped in cursor
                        // order.
                        routes = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            routes.add(RouteSearchEntity.MAPPER.call(cursor));
                        }
                    } catch(Exception e) {
                        Log.e("DBSearch", e.getMessage(), e.getCause());
                        subscriber.onError(e);
                    } finally {
                        // Closed in finally so the cursor is released whether mapping succeeds or
                        // throws.
                        cursor.close();
                    }
                }
                if (actions.contains("stop")) {
                    Log.d("DBSearch", "getStops");
                    Cursor cursor = db.query(StopSearchEntity.queryType(routeSearch.getType()));
                    try {
                        stops = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            stops.add(StopSearchEntity.MAPPER.call(cursor));
                        }
                    } catch (Exception e) {
                        Log.e("DBSearch", e.getMessage(), e.getCause());
                        subscriber.onError(e);
                    } finally {
                        cursor.close();
                    }
                }
                // Emitted once after both optional scans, combining whatever was read.
                subscriber.onNext(new SearchEntity(routes, stops));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<List<RouteSearchEntity>> getRoutesByShortName(final String shortName) {
        // Emits one list of routes matching the short name, empty when nothing matches.
        return Observable.create(new Observable.OnSubscribe<List<RouteSearchEntity>>() {
            @Override
            public void call(Subscriber<? super List<RouteSearchEntity>> subscriber) {
                Log.d("DBSearch", "getRoutes");
                Cursor cursor = db.query(RouteSearchEntity.queryShortName(shortName));
                ArrayList<RouteSearchEntity> routes;
                try {
                    routes = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        routes.add(RouteSearchEntity.MAPPER.call(cursor));
                    }
                    subscriber.onNext(routes);
                } catch (Exception e) {
                    Log.e("DBSearch", e.getMessage(), e.getCause());
                    subscriber.onError(e);
                } finally {
                    cursor.close();
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<ArrayList<ParkRideEntity>> getParkRides() {
        return Observable.create(new Observable.OnSubscribe<ArrayList<ParkRideEntity>>() {
            @Override
            public void call(Subscriber<? super ArrayList<ParkRideEntity>> subscriber) {
                Log.d("DBSearch", "getParks");
                Cursor cursor = db.query(ParkRideEntity.queryOrderId());
                try {
                    ArrayList<ParkRideEntity> parksRides = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        parksRides.add(ParkRideEntity.MAPPER.call(cursor));
                    }
                    // onCompleted sits inside the try, so it is signalled only after a full,
                    // successful scan.
                    subscriber.onNext(parksRides);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Log.e("DBSearch", e.getMessage(), e.getCause());
                    subscriber.onError(e);
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public ArrayList<SavedStopEntity> getSavedStops() {
        Log.d("DBSearch", "getSavedStops");
        ArrayList<SavedStopEntity> savedStops;
        Cursor cursor = db.query("SELECT stopId, routeNumber, direction, name, description, lat, lon, rgb, headsign, type FROM SavedStops");
        try {
            savedStops = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                savedStops.add(SavedStopEntity.MAPPER.call(cursor));
            }
        } catch (Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            cursor.close();
        }
        return savedStops;
    }

    @Override
    public SavedStopEntity getSavedStop(GetBookmarkStopRequest bookmarkStopRequest) {
        Log.d("DBSearch", "getSavedStop");
        StopModel stopModel = bookmarkStopRequest.getStop();
        Cursor cursor = db.query("SELECT stopId, routeNumber, direction, name, description, lat, lon, rgb, headsign, type FROM SavedStops WHERE stopId=? AND routeNumber=? AND direction=? AND type=? ",
                stopModel.stopid(), stopModel.routeNumber(),
                stopModel.direction(), String.valueOf(bookmarkStopRequest.getTransitType()));
        try {
            // If no row matches, moveToFirst returns false and the mapper reads an unpositioned
            // cursor, which throws; the exception is logged and rethrown after the cursor closes.
            cursor.moveToFirst();
            return SavedStopEntity.MAPPER.call(cursor);
        } catch (Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            cursor.close();
        }
    }

    @Override
    public long putSavedStop(BookmarkStopsRequest bookmarkStops) {
        Log.d("DBSearch", "Save Stop "  + bookmarkStops.getStop().toString());
        long insertResponse;
        StopModel stopModel = bookmarkStops.getStop();
        BriteDatabase.Transaction saveSavedStop = db.newTransaction();
        try {
            insertResponse = db.insert("SavedStops", new SavedStopEntity.ContentBuilder()
                    .stopId(stopModel.stopid())
                    .name(stopModel.name())
                    .routeNumber(stopModel.routeNumber())
                    .direction(stopModel.direction())
                    .description(stopModel.description())
                    .lat(stopModel.lat())
                    .lng(stopModel.lon())
                    .rgb(stopModel.rgb())
                    .headsign(stopModel.headsign())
                    .transitType(stopModel.type())
                    .build()
            );
            // Reached only when the insert did not throw; without it, end() rolls the insert back.
            saveSavedStop.markSuccessful();
        } catch (Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            saveSavedStop.end();
        }
        return insertResponse;
    }

    @Override
    public long removeSavedStop(BookmarkStopsRequest bookmarkStops) {
        Log.d("DBSearch", "remove saved stop");
        long rowsAffected;
        StopModel stopModel = bookmarkStops.getStop();
        BriteDatabase.Transaction latchSavedStop = db.newTransaction();
            try {
                rowsAffected = db.delete("SavedStops", "stopId=? AND routeNumber=? AND direction=? AND type=? ", stopModel.stopid(),
                        stopModel.routeNumber(), stopModel.direction(), String.valueOf(stopModel.type()));
                // Zero deleted rows is treated as failure: the exception skips markSuccessful, is
                // rethrown by the catch below, and the caller never receives a 0 return.
                if (rowsAffected == 0) {
                    throw new SaveStopException("Bookmarked stop was not removed.");
                }
                latchSavedStop.markSuccessful();
            } catch (Exception e) {
                Log.e("DBSearch", e.getMessage(), e.getCause());
                throw e;
            } finally {
                latchSavedStop.end();
            }
        return rowsAffected;
    }

    @Override
    public void putAllSearch(SearchEntity searchEntity, String MD5) {
        Log.d("DBSearch", "putting publicTransit Data in.");
        List<RouteSearchEntity> routes = searchEntity.getRouteSearchEntities();
        List<StopSearchEntity> stops = searchEntity.getStopSearchEntities();
        List<ParkRideEntity> parkRide = searchEntity.getParkRideEntities();

        // Each clear and each refill runs in its own transaction, so they commit separately: if
        // inserting stops throws, routes is already replaced, stops is already emptied,
        // park-and-ride rows are untouched and the MD5 is not updated.
        BriteDatabase.Transaction deleteRoutes = db.newTransaction();
        try {
            db.execute("DELETE FROM routes");
            deleteRoutes.markSuccessful();
        } catch (Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            deleteRoutes.end();
        }

        BriteDatabase.Transaction latchRoutes = db.newTransaction();
        try {
            for (RouteSearchEntity route : routes) {
                // CONFLICT_FAIL makes a constraint conflict throw out of the loop; the transaction
                // then ends unmarked, so none of this batch's route rows are kept while the
                // earlier clear stays committed.
                db.insert("routes", new RouteSearchEntity.ContentBuilder()
                        .agency(route.getAgency())
                        .agencyCode(route.getAgencyCode())
                        .number(route.getNumber())
                        .name(route.getName())
                        .agencyName(route.getAgency_name())
                        .shortNumber(route.getShortName())
                        .direction(route.getDirection())
                        .description(route.getDescription())
                        .transitType(route.getType())
                        .hexColor(route.getHexColor())
                        .build()
                , SQLiteDatabase.CONFLICT_FAIL);
            }
            latchRoutes.markSuccessful();
        }  catch (Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            latchRoutes.end();
        }

        BriteDatabase.Transaction deleteStops = db.newTransaction();
        try {
            db.execute("DELETE FROM stops");
            deleteStops.markSuccessful();
        } catch(Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            deleteStops.end();
        }

        BriteDatabase.Transaction latchStops = db.newTransaction();
        try {
            for (StopSearchEntity ss : stops) {
                db.insert("stops", new StopSearchEntity.ContentBuilder()
                        .reverseId(ss.getReverse_id())
                        .street(ss.getStreet())
                        .lat(ss.getLat())
                        .lng(ss.getLon())
                        .name(ss.getName())
                        .city(ss.getCity())
                        .stopId(ss.getStopId())
                        .transitType(ss.getType())
                        .build(), SQLiteDatabase.CONFLICT_FAIL);
            }
            latchStops.markSuccessful();
        } catch (Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            latchStops.end();
        }

        //parkRide
        BriteDatabase.Transaction deletePark = db.newTransaction();
        try {
            db.execute("DELETE FROM parkrides");
            deletePark.markSuccessful();
        } catch(Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            deletePark.end();
        }

        BriteDatabase.Transaction latchPark = db.newTransaction();
        try {
            for (ParkRideEntity pr : parkRide) {
                db.insert("parkrides", new ParkRideEntity.ContentBuilder()
                        .location(pr.getLocation())
                        .name(pr.getName())
                        .lat(pr.getLat())
                        .lng(pr.getLon())
                        .build()
                , SQLiteDatabase.CONFLICT_FAIL);
            }
            latchPark.markSuccessful();
        } catch (Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            latchPark.end();
        }

        // Written last so the signature and its timestamp change only after all six steps have
        // succeeded.
        setLastCacheMD5Sig(MD5);
    }

    /**
     * Returns false as soon as any requested table is empty, and true only when every requested
     * table has at least one row.
     */
    @Override
    public boolean hasSearchData(RouteSearchRequest rs) {
        // The action strings "savedstop", "route", "parkride" and "stop" each map to one table;
        // unlisted actions add no check, so an empty action list returns true.
        List<String> actions = rs.getActions();
        if (actions.contains("savedstop")) {
            if(isTableEmpty("SELECT COUNT(*) FROM SavedStops"))
                return false;
        }
        if (actions.contains("route")) {
           if(isTableEmpty("SELECT COUNT(*) FROM routes"))
               return false;
        }
        if (actions.contains("parkride")) {
           if(isTableEmpty("SELECT COUNT(*) FROM parkrides"))
               return false;
        }
        if (actions.contains("stop")) {
           if(isTableEmpty("SELECT COUNT(*) FROM stops"))
               return false;
        }
        return true;
    }

    @Override
    public long[] putTransitPolyLines(List<TransitPolyLine> polyLines) {
        Log.d("PolyLineEntities", "Storing "+ polyLines.size() +" polylines.");
        long[] values = new long[polyLines.size()];
        int count = 0;
        BriteDatabase.Transaction savePolyLine = db.newTransaction();
        try {
            for (TransitPolyLine pl : polyLines) {
                // CONFLICT_REPLACE lets a polyline that collides with a stored one on a unique
                // constraint replace it instead of failing the batch.
                values[count] = db.insert("stopPolyLines", new TransitPolyLineEntity.ContentBuilder()
                    .stopId(pl.getStopId())
                    .routeId(pl.getRoute())
                    .polyLine(pl.getEncodedPolyLine())
                    .colorHex(pl.getColorValue())
                    .direction(pl.getDirection())
                    .build()
                , SQLiteDatabase.CONFLICT_REPLACE);
                count++;
            }
            // If any insert throws, the transaction is not marked, every insert in it rolls back
            // and the partly filled array is never returned.
            savePolyLine.markSuccessful();
        } catch (Exception e) {
            Log.e("PolyLineEntities", e.getMessage(), e.getCause());
            throw e;
        } finally {
            savePolyLine.end();
        }
        return values;
    }

    @Override
    public TransitPolyLineEntity getTransitPolyLine(StopModel stop) {
        Log.d("PolyLineEntities", "getTransitPolyLine");
        // Binds the stop's id, then its route id, to the placeholders of
        // TransitPolyLineEntity.QUERYSELECT in that order; only the first matching row is mapped.
        Cursor cursor = db.query(TransitPolyLineEntity.QUERYSELECT
                , stop.stopid(), stop.routeId());
        try {
            cursor.moveToFirst();
            return TransitPolyLineEntity.MAPPER.call(cursor);
        } catch (Exception e) {
            Log.e("PolyLineEntities", e.getMessage(), e.getCause());
            throw e;
        } finally {
            cursor.close();
        }
    }

    /**
     * Expects a single-row COUNT(*) query and reads its first column; true when the count is below
     * 1.
     */
    private boolean isTableEmpty(String countQuery) {
        // Overwritten on success; if the read throws, the exception is rethrown, so this default
        // is never returned.
        boolean isEmpty = true;
        Cursor cursor = db.query(countQuery);
        try {
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            isEmpty = count < 1;
        } catch (Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            cursor.close();
        }
        return isEmpty;
    }

    @Override
    public boolean isStopCached(BookmarkStopsRequest bookmarkStops) {
        StopModel stopModel = bookmarkStops.getStop();
        Cursor cursor = db.query("SELECT stopId, routeNumber, direction, name, description, lat, lon, rgb, headsign, type FROM SavedStops WHERE stopId=? AND routeNumber=? AND direction=? AND type=? ",
                stopModel.stopid(), stopModel.routeNumber(), stopModel.direction(), String.valueOf(stopModel.type()));
        try {
            cursor.moveToFirst();
            // The row count alone decides, so no matching row simply gives false.
            return cursor.getCount() > 0;
        } catch (Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            cursor.close();
        }
    }

    @Override
    public boolean isMD5Expired() {
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = this.getLastCacheUpdate();
        return (currentTime - lastUpdateTime) > EXPIRATION_TIME;
    }

    @Override
    public boolean isMD5Cached() {
        String MD5 = this.getCacheMD5Sig();
        return MD5 != null && !MD5.equals("");
    }

    @Override
    public void setLastCacheMD5Sig(String MD5) {
        Log.d("DBSearch", "Set publicTransit update cache.");
        ContentValues dto = new ContentValues();
        dto.put(MD5_MD5, MD5);
        // Taken at write time; isMD5Expired measures elapsed time against this value.
        dto.put(MD5_LASTUPDATEDAT, System.currentTimeMillis());
        BriteDatabase.Transaction saveSig = db.newTransaction();
        try {
            db.update(MD5_TABLE, dto, MD5_ID+"=? ", MD5_ID_VALUE);
            saveSig.markSuccessful();
        } catch (Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            saveSig.end();
        }
    }

    @Override
    public String getCacheMD5Sig() {
        Log.d("DBmd5", "getCacheMD5Sig");
        Cursor cursor = db.query("SELECT " + MD5_MD5 + " FROM " + MD5_TABLE + " WHERE " + MD5_ID + "=? "
                , MD5_ID_VALUE);
        try {
            cursor.moveToFirst();
            return DBUtils.getString(cursor, MD5_MD5);
        } catch (Exception e) {
            Log.e("DBmd5", e.getMessage(), e.getCause());
            throw e;
        } finally {
            cursor.close();
        }
    }

    /**
     * Same lookup as getCacheMD5Sig but for the timestamp column, used only by isMD5Expired.
     */
    private long getLastCacheUpdate() {
        Log.d("DBmd5", "getLastCacheUpdate");
        Cursor cursor = db.query("SELECT " + MD5_LASTUPDATEDAT + " FROM " + MD5_TABLE + " WHERE " + MD5_ID + "=? "
                , MD5_ID_VALUE);
        try {
            cursor.moveToFirst();
            return DBUtils.getLong(cursor, MD5_LASTUPDATEDAT);
        } catch (Exception e){
            Log.e("DBmd5", e.getMessage(), e.getCause());
            throw e;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void delete() {
        db.delete("routes", "");
        db.delete("stops",  "");
        db.delete("parkrides", "");
    }

    @Override
    public StopSearchEntity getStop(String stopId) {
        Log.d("DBSearch", "getStop");
        Cursor cursor = db.query(StopSearchEntity.QUERY_CLAUSE, stopId);
        try {
            cursor.moveToFirst();
            return StopSearchEntity.MAPPER.call(cursor);
        } catch (Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            cursor.close();
        }
    }

    @Override
    public RouteSearchEntity getRoute(String number) {
        Log.d("DBSearch", "getRoute");
        Cursor cursor = db.query("SELECT _id, agencyCode, number, name, agency_name, short, ddir, desc, type, agency, hex FROM routes WHERE number=? ",
                number);
        try {
            cursor.moveToFirst();
            return RouteSearchEntity.MAPPER.call(cursor);
        } catch (Exception e) {
            Log.e("DBSearch", e.getMessage(), e.getCause());
            throw e;
        } finally {
            cursor.close();
        }
    }
}
