/*
 * Listener for route lists: one implementor receives the swap, header and row taps.
 */
package com.zensario.transit.ui;

/**
 * Adds the swap-direction button of a route list's header to the header and row taps.
 */
public interface SwapRouteListClickListener extends HeaderListClickListener {
    void onSwapDirectionClicked();
}
