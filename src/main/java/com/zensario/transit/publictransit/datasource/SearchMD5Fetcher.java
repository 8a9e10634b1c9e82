/*
 * Rx OnSubscribe that turns the search use case's md5 result into a SearchMD5entity. call starts
 * the use case with an inner subscriber that forwards onNext, onCompleted and onError to the outer
 * subscriber. Each of these is skipped once the outer subscriber has unsubscribed. Freshness is
 * decided in onNext, from the arriving md5 and the cache's state at that moment.
 */
package com.zensario.transit.publictransit.datasource;

import com.zensario.transit.domain.interactor.DefaultSubscriber;
import com.zensario.transit.domain.interactor.UseCaseRequest;
import com.zensario.transit.entity.SearchMD5entity;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.publictransit.cache.PublicTransitCache;

import java.util.Arrays;

import rx.Observable;
import rx.Subscriber;

/**
 * Decides whether the cached search data is fresh. The md5 comes from the search use case run
 * without a request: the server's md5 when the cached one is expired or missing (its search data
 * then fetched and cached), else the cached one. The data is fresh when that md5 is the cached one
 * and the search tables hold rows; the emitted entity carries the md5 to download otherwise.
 */
public class SearchMD5Fetcher implements Observable.OnSubscribe<SearchMD5entity> {

    /**
     * The tables the search data file fills.
     */
    private static final RouteSearchRequest SEARCH_TABLES = new RouteSearchRequest(0,
            Arrays.asList(RouteSearchRequest.ROUTE, RouteSearchRequest.STOP, RouteSearchRequest.PARKRIDE));

    /**
     * Read only after the md5 arrives. It supplies the stored md5 and reports whether the search
     * tables hold rows.
     */
    private final PublicTransitCache cache;
    /**
     * Executed once per subscription. Its onNext delivers an md5 string.
     */
    private final UseCaseRequest<RouteSearchRequest> searchRequest;

    public SearchMD5Fetcher(PublicTransitCache cache, UseCaseRequest<RouteSearchRequest> searchRequest) {
        this.cache = cache;
        this.searchRequest = searchRequest;
    }

    @Override
    public void call(final Subscriber<? super SearchMD5entity> subscriber) {
        // The use case controls the timing; this method emits nothing itself before it returns.
        searchRequest.execute(new DefaultSubscriber<String>() {
            @Override
            public void onCompleted() {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void onNext(String md5) {
                if (!subscriber.isUnsubscribed()) {
                    // The cache is read once the md5 has arrived, since fetching the server's md5
                    // also caches its search data. hasSearchData answers true only when every
                    // asked table has rows.
                    boolean isFresh = md5 != null && md5.equals(cache.getCacheMD5Sig())
                            && cache.hasSearchData(SEARCH_TABLES);
                    // For example, a server md5 "x" that equals the cached "x", with rows in all
                    // three tables, gives (true, "x"). A null md5 always gives false.
                    subscriber.onNext(new SearchMD5entity(isFresh, md5));
                }
            }
        });
    }
}
