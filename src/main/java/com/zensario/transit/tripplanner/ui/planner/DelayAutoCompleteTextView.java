/*
 * Debounces autocomplete filtering. Each performFiltering call cancels any pending request and
 * posts a new one delayed by mAutoCompleteDelay milliseconds, so only the text present after a
 * pause in typing reaches the base class's filtering. From posting until onFilterComplete,
 * isLoading is true and an optional progress bar replaces the cancel view. The cancel view is
 * otherwise shown only while the field has focus and holds text. If a loading indicator is set, a
 * cancel view must also be set, because both are toggled together.
 */
package com.zensario.transit.tripplanner.ui.planner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class DelayAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 500;

    private ProgressBar mLoadingIndicator;
    private View cancelView;
    private boolean isLoading = false;
    private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;
    private boolean isSearchEnabled = true;
    /**
     * Created without a Looper argument, so it runs on the constructing thread's looper.
     * obtainMessage(what, obj) leaves arg1 at 0, so the base filtering always receives keyCode 0.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While loading, visibility is left to performFiltering and onFilterComplete, so
                // typing does not bring the cancel view back over the progress bar.
                if (cancelView != null && !isLoading) {
                    if (editable.length() > 0 && hasFocus()) {
                        cancelView.setVisibility(VISIBLE);
                    } else {
                        cancelView.setVisibility(GONE);
                    }
                }
            }
        });
    }

    public void setSearchEnabled(boolean searchEnabled){
        isSearchEnabled = searchEnabled;
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        mLoadingIndicator = progressBar;
    }

    public void setCancelView(View cancelView) {
        this.cancelView = cancelView;
    }

    /**
     * Delay in milliseconds; the default is 500.
     */
    public void setAutoCompleteDelay(int delay) {
        mAutoCompleteDelay = delay;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // When search is disabled the request is dropped, so no filtering and no loading state
        // occur.
        if (isSearchEnabled) {
            isLoading = true;
            if (mLoadingIndicator != null) {
                cancelView.setVisibility(INVISIBLE);
                mLoadingIndicator.setVisibility(VISIBLE);
            }
            // Example with a 500 ms delay: "a" typed at t posts for t+500, then "b" at t+100
            // removes it and posts for t+600, so only "ab" is filtered.
            mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), mAutoCompleteDelay);
        }
    }

    @Override
    public void onFilterComplete(int count) {
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(GONE);
            // Restores the cancel view according to focus, since it was hidden while the progress
            // bar showed.
            cancelView.setVisibility(hasFocus() ? VISIBLE : GONE);
        }
        isLoading = false;
        super.onFilterComplete(count);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Acts only when there is text; an empty field's cancel view is handled by
        // afterTextChanged.
        if (cancelView != null && length() > 0) {
            cancelView.setVisibility(focused ? VISIBLE : GONE);
        }
    }
}
