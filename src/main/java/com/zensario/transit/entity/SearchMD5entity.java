/*
 * Pairs an MD5 string with a flag telling whether it is fresh, as a small immutable value.
 */
package com.zensario.transit.entity;

public class SearchMD5entity {

    private final boolean isFresh;
    private final String md5;

    public SearchMD5entity(boolean isFresh, String md5) {
        this.isFresh = isFresh;
        this.md5 = md5;
    }

    public boolean isFresh() {
        return isFresh;
    }

    public String getMd5() {
        return md5;
    }

}
