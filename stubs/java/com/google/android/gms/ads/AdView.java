// Stand-in for Google Play services (ads): a banner that never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** Nothing is ever fetched, so the size and unit id are not needed. */
    public void setAdSize(AdSize adSize) {
    }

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

    /** Null: no ad was loaded. */
    public String getMediationAdapterClassName() {
        return null;
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Empty here: a no-fill callback already posted by loadAd still reaches the listener after
     * destroy.
     */
    public void destroy() {
    }
}
