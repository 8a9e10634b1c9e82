/*
 * Wraps one FragmentManager and one container id. setContainerViewId must be called before
 * navigating, since both other methods use the id, which is 0 until set. navigateToFragment swaps
 * the container's fragment, and childViewHandledBackPressed asks that fragment to handle back.
 */
package com.zensario.transit.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Puts fragments into one container of an activity and hands the back key to the fragment shown
 * there.
 */
public class FragmentNavigator {

    /**
     * Implemented by fragments that can consume the back key themselves.
     */
    public interface BackPressed {
        /**
         * @return true when the fragment handled the back key.
         */
        boolean onBackPressed();
    }

    private final FragmentManager fragmentManager;
    private int containerViewId;

    public FragmentNavigator(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentNavigator setContainerViewId(int containerViewId) {
        this.containerViewId = containerViewId;
        // Returning this lets the id be set in the same expression that builds the navigator.
        return this;
    }

    /**
     * Replaces the container's fragment; with addToBackStack, back returns to the one replaced.
     */
    public void navigateToFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerViewId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit() schedules the transaction rather than running it at once, so findFragmentById
        // may still return the old fragment right after this call.
        transaction.commit();
    }

    /**
     * True when the fragment now in the container handled the back key.
     */
    public boolean childViewHandledBackPressed() {
        Fragment fragment = fragmentManager.findFragmentById(containerViewId);
        return fragment instanceof BackPressed && ((BackPressed) fragment).onBackPressed();
    }
}
