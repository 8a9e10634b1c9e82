/*
 * Provides two RxJava sources for search data. fetchSearchFile returns an Observable that maps the
 * search response already stored in TransitTypeRepo into a SearchEntity; it makes no request, but
 * runs only when a connection is present. As an OnSubscribe of String, call asks the client for
 * the server's current MD5, and checkMD5 emits that string. Only the MD5 path uses the subscriber
 * field; fetchSearchFile uses its own subscriber parameter.
 */
package com.zensario.transit.network;

import android.content.Context;
import android.util.Log;

import com.zensario.transit.core.JSONHelper;
import com.zensario.transit.data.TransitTypeRepo;
import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.entity.SearchEntity;
import com.zensario.transit.entity.mapper.SearchEntityJsonMapper;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import java.lang.reflect.Method;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * An {@link Observable.OnSubscribe} to be used with {@link rx.Observable#create(Observable.OnSubscribe)}.
 * <p/>
 * It will handle making a request to the Transit Server and then notify a {@link Subscriber} of
 * the result.
 */
public class SearchObserver extends BaseNetworkCall implements Observable.OnSubscribe<String> {

    private Subscriber<? super String> subscriber;
    private final SearchEntityJsonMapper mapper;

    public SearchObserver(Context context, TimeZone timeZone, TransitClient transitClient, Fetcher fetcher, SearchEntityJsonMapper mapper) {
        super(context, timeZone, transitClient, fetcher);
        this.mapper = mapper;
    }

    /**
     * The connectivity check and the repository read happen anew for each subscription, not when
     * this method is called.
     */
    public Observable<SearchEntity> fetchSearchFile() {
        return Observable.create(new Observable.OnSubscribe<SearchEntity>() {
            @Override
            public void call(Subscriber<? super SearchEntity> subscriber) {
                //only if there is internet connection, map the stored search response into a search entity.
                if (isThereInternetConnection()) {
                    try {
                        // Reads a response held by TransitTypeRepo; nothing is fetched from the
                        // server here.
                        String fetchedSearch = TransitTypeRepo.getSearchResponse();
                        if (fetchedSearch != null) {
                            subscriber.onNext(mapper.transformSearchEntity(fetchedSearch));
                            subscriber.onCompleted();
                        } else {
                            // A missing stored response is reported as an error rather than an
                            // empty emission.
                            subscriber.onError(new NetworkConnectionException("No Response. Response received was null."));
                        }
                    } catch (Exception e) {
                        // Errors from reading or mapping are wrapped by their cause only.
                        subscriber.onError(new NetworkConnectionException(e.getCause()));
                    }
                } else {
                    subscriber.onError(new NetworkConnectionException("No network connection."));
                }
            }
        });
    }

    @Override
    public void call(final Subscriber<? super String> subscriber) {
        // Stored for checkMD5, which receives the client's reply.
        this.subscriber = subscriber;

        if (isThereInternetConnection()) {
            try {
                //check md5
                final Class<?>[] parameterTypes = new Class<?>[]{JSONObject.class};
                // The lookup depends on checkMD5 keeping this name and its single JSONObject
                // parameter.
                Method callback = generateCallback("checkMD5", this.getClass(), parameterTypes);
                client.fetchCurrentMD5(this, callback);
            } catch (Exception e) {
                // This path throws instead of calling onError, unlike fetchSearchFile and
                // checkMD5.
                throw new NetworkConnectionException(e);
            }
        } else {
            throw new NetworkConnectionException("No network connection.");
        }
    }

    public void checkMD5(JSONObject obj) {
        try {
            JSONObject responseObj = obj.getJSONObject("response");
            if (checkStatus(responseObj)) {
                // The md5 is read from the top-level "data" object, next to "response", not from
                // inside it.
                JSONObject dataObj = obj.getJSONObject("data");
                String md5Current = JSONHelper.getString(dataObj, "md5");
                Log.d(TAG, "--------------------------------------------------------");
                Log.d(TAG, "Server MD5            : " + md5Current);
                Log.d(TAG, "--------------------------------------------------------");
                // Emits exactly one string and then completes.
                subscriber.onNext(md5Current);
                subscriber.onCompleted();
            } else {
                subscriber.onError(new NetworkConnectionException());
            }
        } catch (JSONException e) {
            // A missing "response" or "data" object ends the stream with a
            // NetworkConnectionException that has no message.
            subscriber.onError(new NetworkConnectionException());
        }
    }

}
