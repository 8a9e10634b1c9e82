/*
 * Loads app settings before the user enters the app and reports the result to a SplashView.
 * resume() runs the named fetch use case with a new subscriber. Each emitted settings value goes
 * to initAds, and both completion and error lead to navigateNext, so loading failures never block
 * navigation. setView must be called before results arrive, and destroy() cancels the use case and
 * drops the view.
 */
package com.zensario.transit.splashscreen;

import android.util.Log;

import com.zensario.transit.domain.interactor.DefaultSubscriber;
import com.zensario.transit.domain.interactor.UseCase;
import com.zensario.transit.internal.PerActivity;
import com.zensario.transit.model.TTSettings;
import com.zensario.transit.ui.Presenter;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Splash controller object. Completes before user moves into the app.
 */
@PerActivity
public class SplashPresenter implements Presenter {

    private final String TAG = SplashPresenter.class.getSimpleName();
    private SplashView splashView;
    private final UseCase fetchAppSettingsUseCase;

    @Inject
   public SplashPresenter(@Named("fetchAppSettings") UseCase fetchAppSettingsUseCase) {
        this.fetchAppSettingsUseCase = fetchAppSettingsUseCase;
    }

    public void setView(SplashView view) {
        this.splashView = view;
    }

    @Override public void resume() {
        // Every call executes with a fresh subscriber, so repeated resumes start repeated fetches.
        this.fetchAppSettingsUseCase.execute(new AppSettingsSubscriber());
    }

    @Override public void pause() {}

    @Override public void destroy() {
        // Unsubscribes before clearing the view, so the view is released only after the fetch has
        // been cancelled.
        this.fetchAppSettingsUseCase.unsubscribe();
        this.splashView = null;
    }

    private final class AppSettingsSubscriber extends DefaultSubscriber<TTSettings> {

        @Override public void onCompleted() {
            Log.d(TAG, "AppSettings subscriber completed");
            SplashPresenter.this.splashView.navigateNext();
        }

        @Override public void onError(Throwable e) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // the log.
            Log.e(TAG,String.valueOf(e.getMessage()));
            // An error still moves the user forward, just without ads being initialized.
            SplashPresenter.this.splashView.navigateNext();
        }

        @Override public void onNext(TTSettings appSettings) {
           Log.d(TAG,appSettings.toString());
            SplashPresenter.this.splashView.initAds(appSettings);
        }
    }
}
