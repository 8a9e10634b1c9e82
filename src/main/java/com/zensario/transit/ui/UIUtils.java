/*
 * Static helpers. One picks an activity's allowed orientation from its smallest screen width; the
 * others sum a view's position up through its parent views.
 */
package com.zensario.transit.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewParent;

/**
 * Small view helpers shared by the screens.
 */
public class UIUtils {

    /**
     * Smallest width, in dp, from which a screen counts as a tablet.
     */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /**
     * Private, so this class of static helpers is never instantiated.
     */
    private UIUtils() {
    }

    /**
     * Phones are held in portrait; tablets follow the sensor, since their layouts place the list
     * beside the map.
     */
    public static void setupOrientation(Activity activity) {
        // smallestScreenWidthDp does not change on rotation, so a device gets the same answer in
        // either orientation.
        if (activity.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The view's x in its window: its own x (translation included) plus that of every parent
     * view.
     */
    public static float getRelativeX(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            // Recursion ends at the first parent that is not a View, such as the window's root; a
            // view at x 10 in a parent at x 20 in a root at x 0 gives 30.
            return view.getX() + getRelativeX((View) parent);
        }
        return view.getX();
    }

    /**
     * The view's y in its window, counted as in getRelativeX.
     */
    public static float getRelativeY(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            return view.getY() + getRelativeY((View) parent);
        }
        return view.getY();
    }
}
