/*
 * Checks PublicTransitCacheImpl's signature and search-data state on the bundled database. As
 * shipped, it has no md5, counts as expired and holds no routes or saved stops. After putAllSearch
 * stores one stop, route and park-and-ride lot under an md5, that md5 is stored and fresh, and
 * each of those tables counts as holding data. Each test opens its own cache through
 * openShippedCache.
 */
package com.zensario.transit.publictransit.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.squareup.sqlbrite.SqlBrite;
import com.zensario.transit.entity.mapper.SearchEntityJsonMapper;
import com.zensario.transit.model.RouteSearchRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import rx.schedulers.Schedulers;

/**
 * The cache over the database the app ships (assets/databases/metrotransit.db), opened as DbModule
 * opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicTransitCacheImplTest {

    /**
     * One stop, one route and one park-and-ride lot in the JSON shape SearchEntityJsonMapper
     * reads; the route's number and short fields feed the getRoute check at the end.
     */
    static final String ONE_OF_EACH = "{\"stops\":[{\"id\":\"51405\",\"reverse_id\":\"51406\",\"street\":\"5th St\","
            + "\"lat\":44.98,\"lon\":-93.27,\"name\":\"5th St & Hennepin\",\"city\":\"Minneapolis\",\"type\":\"3\"}],"
            + "\"routes\":[{\"agencyCode\":\"MT\",\"number\":\"10018\",\"name\":\"Nicollet Av\",\"agency_name\":\"Metro Transit\","
            + "\"short\":\"18\",\"ddir\":\"N\",\"desc\":\"Nicollet\",\"type\":\"3\",\"agency\":\"1\",\"hex\":\"0053A0\"}],"
            + "\"park\":[{\"location\":\"I-35W & 95th\",\"name\":\"Knox Ave\",\"lat\":44.83,\"lon\":-93.29}]}";

    static PublicTransitCacheImpl openShippedCache() {
        // Version 1 with null storage directory and cursor factory, so SQLiteAssetHelper uses its
        // defaults when it copies the asset on first open.
        SQLiteAssetHelper helper = new SQLiteAssetHelper(RuntimeEnvironment.getApplication(),
                "metrotransit.db", null, null, 1);
        // Schedulers.immediate() makes SqlBrite deliver on the calling thread, so every cache call
        // in these tests completes synchronously.
        return new PublicTransitCacheImpl(new SqlBrite.Builder().build()
                .wrapDatabaseHelper(helper, Schedulers.immediate()));
    }

    @Test
    public void shippedDatabaseHasNoSignatureAndNoSearchData() {
        PublicTransitCacheImpl cache = openShippedCache();
        assertNull(cache.getCacheMD5Sig());
        assertFalse(cache.isMD5Cached());
        assertTrue(cache.isMD5Expired());
        // Route data alone is asked for; the shipped tables have none.
        assertFalse(cache.hasSearchData(new RouteSearchRequest(3, Collections.singletonList(RouteSearchRequest.ROUTE))));
        assertTrue(cache.getSavedStops().isEmpty());
    }

    @Test
    public void storingSearchDataRecordsItsSignatureAndFillsTheTables() {
        PublicTransitCacheImpl cache = openShippedCache();
        cache.putAllSearch(new SearchEntityJsonMapper().transformSearchEntity(ONE_OF_EACH), "abc123");

        assertEquals("abc123", cache.getCacheMD5Sig());
        assertTrue(cache.isMD5Cached());
        assertFalse(cache.isMD5Expired());
        // One stored row per table is enough for all three kinds to count as present.
        assertTrue(cache.hasSearchData(new RouteSearchRequest(3, Arrays.asList(
                RouteSearchRequest.ROUTE, RouteSearchRequest.STOP, RouteSearchRequest.PARKRIDE))));
        // the user's bookmarks are not search data
        assertFalse(cache.hasSearchData(new RouteSearchRequest(3, Collections.singletonList(RouteSearchRequest.SAVEDSTOP))));
        // Route number 10018 maps back to the short name 18 taken from the JSON's short field.
        assertEquals("18", cache.getRoute("10018").getShortName());
    }
}
