/*
 * Extends RecyclerView with a touch switch and an empty-state view. setAdapter moves a data
 * observer from the old adapter to the new one. That observer, like setAdapter and
 * setAlternateView, calls updateAlternateView, which shows the alternate view whenever there is no
 * adapter or it has no rows. The touch flag gates both touch methods and nested scrolling.
 */
package com.zensario.transit.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose scrolling can be switched off, with an alternate view (loading, empty or
 * error) that is shown in place of the list while the adapter has no rows.
 */
public class LockableRecyclerView extends RecyclerView {

    private boolean scrollingEnabled = true;
    private View alternateView;

    /**
     * Only whole changes, inserts and removals are watched, the events that can change the item
     * count.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateAlternateView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateAlternateView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateAlternateView();
        }
    };

    public LockableRecyclerView(Context context) {
        super(context);
    }

    public LockableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer toggle this view's
        // alternate view.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // This runs even for a null adapter, which counts as empty and shows the alternate view.
        updateAlternateView();
    }

    /**
     * Replaces the alternate view; the one it replaces is hidden. The new one shows at once if the
     * list is empty.
     */
    public void setAlternateView(View alternateView) {
        // Setting the same view again keeps it visible as needed and only refreshes its
        // visibility.
        if (this.alternateView != null && this.alternateView != alternateView) {
            this.alternateView.setVisibility(GONE);
        }
        this.alternateView = alternateView;
        updateAlternateView();
    }

    /**
     * While disabled the list ignores touches, so a parent (the sliding panel) gets them instead.
     */
    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
        setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With scrolling off, both touch methods return false, so the list neither claims a
        // gesture nor scrolls, and the touch stays with the views around it.
        return scrollingEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return scrollingEnabled && super.onTouchEvent(e);
    }

    private void updateAlternateView() {
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        // When no alternate view is set, nothing changes here.
        if (alternateView != null) {
            alternateView.setVisibility(empty ? VISIBLE : GONE);
        }
    }
}
