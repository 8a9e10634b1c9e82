/*
 * Subclasses ViewPager without changes, passing only context and layout attributes to its two
 * constructors.
 */
package com.zensario.transit.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The search screen's pager, declared by its own name in the search layout; it swipes as a plain
 * ViewPager.
 */
public class ToggleSwipeViewPager extends ViewPager {

    public ToggleSwipeViewPager(Context context) {
        super(context);
    }

    public ToggleSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
