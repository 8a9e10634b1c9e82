package com.zensario.transit.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zensario.transit.model.TTSettings;

/**
 * Builds the app's ads from the fetched settings: banners use the banner unit id (amB),
 * interstitials the interstitial unit id (amI). Each ad starts loading as soon as it is built.
 */
public class AdvertiseUtils {

    /** How long a screen waits, while it shows, before it asks again for a banner that failed. */
    public static final long BANNER_RETRY_DELAY = 60000;

    private AdvertiseUtils() {
    }

    public static InterstitialAd newInterstitialAd(Activity activity, TTSettings settings, AdListener listener) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(settings.getAmI());
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    /**
     * A banner size of the given width in dp, with the height chosen by the ad; a width of
     * AdSize.FULL_WIDTH (-1) spans the screen.
     */
    public static AdSize getAdSizeDp(float widthDp) {
        return new AdSize((int) widthDp, AdSize.AUTO_HEIGHT);
    }

    /**
     * A new banner view, not yet attached to any layout; the listener hears when it loads or
     * fails.
     */
    public static AdView createLoadAd(Context context, TTSettings settings, AdSize adSize, AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(settings.getAmB());
        adView.setAdListener(listener);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
