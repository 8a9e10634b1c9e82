// Stand-in for Google Play services (ads): a banner's size in dp.
package com.google.android.gms.ads;

public final class AdSize {

    /** As a width: as wide as the screen. */
    public static final int FULL_WIDTH = -1;
    /** As a height: chosen from the width. */
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
