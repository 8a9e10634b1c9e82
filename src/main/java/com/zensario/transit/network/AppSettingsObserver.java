/*
 * Fetches the app settings as an RxJava source. On subscribe, call checks connectivity and asks
 * the transit client to load settings, with printSettings as the reply handler. printSettings
 * turns the reply into one TTSettingsEntity for the stored subscriber. Lost connectivity, a
 * handler lookup or client failure, an ERROR status or malformed JSON each end the stream with
 * NetworkConnectionException.
 */
package com.zensario.transit.network;

import android.content.Context;

import com.zensario.transit.data.exception.NetworkConnectionException;
import com.zensario.transit.entity.TTSettingsEntity;
import com.zensario.transit.entity.mapper.SettingsEntityJsonMapper;
import com.zensario.transit.realtime.Fetcher;
import com.zensario.transit.realtime.TransitClient;

import java.lang.reflect.Method;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class AppSettingsObserver extends BaseNetworkCall implements Observable.OnSubscribe<TTSettingsEntity> {

    private final SettingsEntityJsonMapper settingsEntityJsonMapper;
    /**
     * Set on each subscription and read later by printSettings, so a second subscription replaces
     * the first before its reply arrives.
     */
    private Subscriber<? super TTSettingsEntity> subscriber;

    public AppSettingsObserver(Context context, TimeZone timeZone, TransitClient client, Fetcher fetcher,
                               SettingsEntityJsonMapper settingsEntityJsonMapper) {
        super(context, timeZone, client, fetcher);
        TAG = "AppSettingsObserver";
        this.settingsEntityJsonMapper = settingsEntityJsonMapper;
    }

    @Override
    public void call(Subscriber<? super TTSettingsEntity> subscriber) {
        this.subscriber = subscriber;
        if (isThereInternetConnection()) {
            try {
                Class[] objectType = new Class[]{JSONObject.class};
                // The name must match printSettings exactly. A mismatch throws
                // IllegalArgumentException, which the catch below turns into onError.
                Method callback = generateCallback("printSettings", this.getClass(), objectType);
                client.loadSettings(this, callback);
            } catch (Exception exception) {
                this.subscriber.onError(new NetworkConnectionException(exception.getCause()));
            }
        } else {
            this.subscriber.onError(new NetworkConnectionException("No Internet Connection."));
        }
    }

    public void printSettings(JSONObject response) {
        try {
            JSONObject responseObj = response.getJSONObject("response");

            if (checkStatus(responseObj)) {
                // The settings value is read as a string inside the inner response object and
                // handed to the mapper. A missing key throws JSONException, which ends in onError.
                TTSettingsEntity ttSettingsEntity = settingsEntityJsonMapper.transformTTSettings(responseObj.getString("settings"));
                subscriber.onNext(ttSettingsEntity);
                subscriber.onCompleted();
            } else {
                subscriber.onError(new NetworkConnectionException());
            }
        } catch (JSONException e) {
            subscriber.onError(new NetworkConnectionException());
        }
    }
}
