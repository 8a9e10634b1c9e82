/*
 * Serves search, park-ride and saved-stop data by choosing a data store from
 * SearchDataStoreFactory on each call: the cloud store for the search-file download, the factory's
 * default store for the cache signature, and the disk store for queries and saved stops. Store
 * calls that return streams are passed through or mapped. The saved-stop methods wrap synchronous
 * disk calls in Observable.create, so the work happens at subscription and ends in one value and
 * completion, or in onError on any exception. The mapper turns search entities into result models
 * for the requested type.
 */
package com.zensario.transit.publictransit;

import com.zensario.transit.domain.SearchRepository;
import com.zensario.transit.entity.ParkRideEntity;
import com.zensario.transit.entity.RouteSearchEntity;
import com.zensario.transit.entity.SavedStopEntity;
import com.zensario.transit.entity.SearchEntity;
import com.zensario.transit.entity.mapper.SearchEntityDataMapper;
import com.zensario.transit.model.BookmarkStopsRequest;
import com.zensario.transit.model.GetBookmarkStopRequest;
import com.zensario.transit.model.RouteSearchRequest;
import com.zensario.transit.model.SearchResultsModel;
import com.zensario.transit.model.StopModel;
import com.zensario.transit.publictransit.cache.PublicTransitCache;
import com.zensario.transit.publictransit.datasource.SearchDataStoreFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * {@link SearchRepository} for retrieving search entity data.
 */
@Singleton
public class SearchDataRepository implements SearchRepository {

    private final String TAG = "SrchDataRepo";
    private final SearchDataStoreFactory dataStoreFactory;
    private final SearchEntityDataMapper mapper;

    @Inject
    public SearchDataRepository(SearchDataStoreFactory dataStoreFactory,
                                SearchEntityDataMapper mapper) {
        this.dataStoreFactory = dataStoreFactory;
        this.mapper = mapper;
    }

    @Override
    public PublicTransitCache getPublicCache() {
        return dataStoreFactory.getCache();
    }

    @Override
    public Observable<Boolean> fetchSearchFile(String MD5sig){
        // Emits true for each non-null entity from the cloud store and false for a null one, and
        // drops the entity itself.
        return dataStoreFactory.createCloudDataStore().fetchSearch(MD5sig).map(new Func1<SearchEntity, Boolean>() {
            @Override
            public Boolean call(SearchEntity entity) {
                return entity != null;
            }
        });
    }

    @Override
    public Observable<String> getMD5Cache() {
        // Uses create() rather than a named store, so the factory decides which store answers.
        return dataStoreFactory.create().getCacheMD5Sig();
    }

    @Override
    public Observable<SearchResultsModel> search(final RouteSearchRequest request) {
        // request is final so the anonymous mapper can read its type; each emitted entity is
        // transformed with that type.
        return dataStoreFactory.createDiskDataStore().search(request).map(new Func1<SearchEntity, SearchResultsModel>() {
            @Override
            public SearchResultsModel call(SearchEntity searchEntity) {
                return mapper.transform(request.getType(), searchEntity);
            }
        });
    }

    @Override
    public Observable<List<RouteSearchEntity>> getRoutesByShortName(String shortName) {
        return dataStoreFactory.createDiskDataStore().getRoutesByShortName(shortName);
    }

    @Override
    public Observable<ArrayList<ParkRideEntity>> getParkRides() {
        return dataStoreFactory.createDiskDataStore().getParkRides();
    }

    @Override
    public Observable<ArrayList<StopModel>> getSavedStops() {
        // Nothing runs until subscription. Each saved entity becomes one StopModel in the same
        // order, and an empty result gives an empty list. A failure, including a null result that
        // fails on size(), reaches onError.
        return Observable.create(new Observable.OnSubscribe<ArrayList<StopModel>>() {
            @Override
            public void call(Subscriber<? super ArrayList<StopModel>> subscriber) {
                try{
                    ArrayList<SavedStopEntity> savedStops =
                            dataStoreFactory.createDiskDataStore().getSavedStops();
                    // Presized to the entity count, since each entity maps to exactly one model.
                    ArrayList<StopModel> models = new ArrayList<>(savedStops.size());
                    for (SavedStopEntity entity: savedStops)
                            models.add(StopModel.createStopModel(entity));
                    subscriber.onNext(models);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<StopModel> getSavedStop(final GetBookmarkStopRequest request) {
        // Looks up one bookmark and converts it; any exception from the lookup or the conversion
        // goes to onError and is not thrown to the caller.
        return Observable.create(new Observable.OnSubscribe<StopModel>() {
            @Override
            public void call(Subscriber<? super StopModel> subscriber) {
                try{
                    StopModel model = StopModel.createStopModel(
                            dataStoreFactory.createDiskDataStore().getSavedStop(request));
                    subscriber.onNext(model);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<Long> saveStop(final BookmarkStopsRequest request) {
        // Emits the Long the disk store returns for the save, then completes.
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                try{
                    subscriber.onNext(dataStoreFactory.createDiskDataStore().saveStop(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<Long> unSaveStop(final BookmarkStopsRequest request) {
        // Emits the Long the disk store returns for the removal, then completes; failures go to
        // onError.
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                try{
                    subscriber.onNext(dataStoreFactory.createDiskDataStore().unSaveStop(request));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
