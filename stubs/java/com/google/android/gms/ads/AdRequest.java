// Stand-in for Google Play services (ads): a request for an ad.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;
    /** A request answers no fill after this long, as a real one would after its round trip. */
    static final long NO_FILL_DELAY_MS = 30000;

    private AdRequest() {
    }

    /**
     * Every request built here is the same and carries nothing.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
