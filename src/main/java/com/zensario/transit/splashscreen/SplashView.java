package com.zensario.transit.splashscreen;

import com.zensario.transit.model.TTSettings;

/**
 * Splash View interface.
 * */
public interface SplashView {

    /**
    * Initialize splash ads
     * @param appSettings
     * */
    public void initAds(TTSettings appSettings);

    /**
    * Navigate to next view
     * */
    public void navigateNext();
}
