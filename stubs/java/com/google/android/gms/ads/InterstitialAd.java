// Stand-in for Google Play services (ads): a full-screen ad that never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private AdListener adListener;

    /**
     * The context is not kept here; the Play services ad uses it to load and show.
     */
    public InterstitialAd(Context context) {
    }

    /** Nothing is ever fetched, so the unit id is not needed. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The listener hears onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread, NO_FILL_DELAY_MS later. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }, AdRequest.NO_FILL_DELAY_MS);
    }

    /** Never: nothing is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, as nothing is loaded. */
    public void show() {
    }

    public String getMediationAdapterClassName() {
        return null;
    }
}
