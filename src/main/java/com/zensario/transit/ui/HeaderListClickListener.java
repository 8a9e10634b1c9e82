/*
 * Listener for lists with a header: the header tap comes beside the inherited row taps.
 */
package com.zensario.transit.ui;

/**
 * Adds a tap on the list's header (the strip above the list) to the row taps.
 */
public interface HeaderListClickListener extends ItemClickListener {
    void onHeaderClicked();
}
