/*
 * Adds a position-based bookmark save callback to the inherited item click.
 */
package com.zensario.transit.ui;

public interface BookmarkClickListener extends HeaderListClickListener {
    void onSaveClicked(int position);
}
