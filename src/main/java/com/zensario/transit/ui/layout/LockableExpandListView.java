/*
 * Subclasses ExpandableListView without changing it. The three constructors only pass context,
 * attributes and default style on; the two-argument one is the one layout inflation calls.
 */
package com.zensario.transit.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The expandable list of a direction's steps, declared by its own name in the direction preview
 * layout; it behaves as a plain ExpandableListView.
 */
public class LockableExpandListView extends ExpandableListView {

    public LockableExpandListView(Context context) {
        super(context);
    }

    public LockableExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableExpandListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
