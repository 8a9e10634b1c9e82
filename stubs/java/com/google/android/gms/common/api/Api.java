// Stand-in for Google Play services (common): names a service a GoogleApiClient is built with.
package com.google.android.gms.common.api;

/** The stand-in serves every service to every client, so the name is all there is. */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
