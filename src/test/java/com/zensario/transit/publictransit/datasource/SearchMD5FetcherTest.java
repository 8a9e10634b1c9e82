/*
 * Runs SearchMD5Fetcher as an Observable source against a newly opened copy of the bundled
 * database. It is fed a use case that emits a chosen md5 synchronously. The fetcher's single
 * SearchMD5entity is fresh only when that md5 equals the cached signature and the search tables
 * hold rows. Otherwise it is not fresh and carries the md5 it was given.
 */
package com.zensario.transit.publictransit.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.squareup.sqlbrite.SqlBrite;
import com.zensario.transit.domain.executor.PostExecutionThread;
import com.zensario.transit.domain.executor.ThreadExecutor;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.SearchEntity;
import com.zensario.transit.entity.SearchMD5entity;
import com.zensario.transit.entity.mapper.SearchEntityJsonMapper;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.publictransit.cache.PublicTransitCacheImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SearchMD5FetcherTest {

    /**
     * Minimal search data, one stop, one route and one lot, so putAllSearch leaves every search
     * table non-empty.
     */
    private static final String SEARCH_DATA = "{\"stops\":[{\"id\":\"1\",\"reverse_id\":\"2\",\"street\":\"s\",\"lat\":1,"
            + "\"lon\":2,\"name\":\"n\",\"city\":\"c\",\"type\":\"3\"}],\"routes\":[{\"agencyCode\":\"A\",\"number\":\"5\","
            + "\"name\":\"n\",\"agency_name\":\"a\",\"short\":\"5\",\"ddir\":\"N\",\"desc\":\"d\",\"type\":\"3\",\"agency\":\"1\","
            + "\"hex\":\"000000\"}],\"park\":[{\"location\":\"l\",\"name\":\"p\",\"lat\":1,\"lon\":2}]}";

    private PublicTransitCacheImpl cache;

    /**
     * Each test opens the asset database anew with results on the calling thread; the first check
     * shows it starts with no usable cached data.
     */
    @Before
    public void openShippedDatabase() {
        SQLiteAssetHelper helper = new SQLiteAssetHelper(RuntimeEnvironment.getApplication(),
                "metrotransit.db", null, null, 1);
        cache = new PublicTransitCacheImpl(new SqlBrite.Builder().build()
                .wrapDatabaseHelper(helper, Schedulers.immediate()));
    }

    /**
     * Runs the fetcher with a search use case that answers md5 at once, on this thread.
     */
    private SearchMD5entity check(final String md5) {
        // Runs the use case's work inline, so nothing is posted to another thread.
        ThreadExecutor direct = new ThreadExecutor() {
            @Override public void execute(Runnable command) {
                command.run();
            }
        };
        // Observes on the calling thread as well; together with the direct executor, the whole
        // chain finishes before toBlocking returns.
        PostExecutionThread immediate = new PostExecutionThread() {
            @Override public Scheduler getScheduler() {
                return Schedulers.immediate();
            }
        };
        // The request form throws, so if the fetcher called it the test would fail; only the
        // no-argument build serves the md5.
        UseCaseRequest<RouteSearchRequest> md5UseCase = new UseCaseRequest<RouteSearchRequest>(direct, immediate) {
            @Override protected Observable buildUseCaseObservable() {
                return Observable.just(md5);
            }

            @Override protected Observable buildUseCaseObservable(RouteSearchRequest request) {
                throw new UnsupportedOperationException();
            }
        };
        // single() demands exactly one emission; none or several would end in an exception.
        return Observable.create(new SearchMD5Fetcher(cache, md5UseCase)).toBlocking().single();
    }

    @Test
    public void freshOnlyWhenTheMd5IsTheCachedOneAndTheTablesHoldData() {
        // Nothing is cached yet, so 'abc' is not fresh and is handed back as the md5.
        SearchMD5entity empty = check("abc");
        assertFalse(empty.isFresh());
        assertEquals("abc", empty.getMd5());

        cache.putAllSearch(new SearchEntityJsonMapper().transformSearchEntity(SEARCH_DATA), "abc");
        assertTrue(check("abc").isFresh());

        // 'abc' is cached but the use case now says 'def'; the mismatch makes it stale, and 'def'
        // is the md5 returned.
        SearchMD5entity changed = check("def");
        assertFalse(changed.isFresh());
        assertEquals("def", changed.getMd5());
    }

    @Test
    public void notFreshWhenTheSignatureIsCachedButTheTablesAreEmpty() {
        // Empty arrays map to a SearchEntity with no rows, so only the signature gets recorded.
        SearchEntity nothing = new SearchEntityJsonMapper().transformSearchEntity("{\"stops\":[],\"routes\":[],\"park\":[]}");
        cache.putAllSearch(nothing, "abc");
        // The signature matches, yet the empty tables still make the data not fresh.
        assertFalse(check("abc").isFresh());
    }
}
