package com.belrovia.wealth.stock.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The foot of a stock information list that loads more as the user scrolls: it shows the loading
 * text while a page loads, then the finished text once no page is left (or nothing while more
 * pages are left).
 */
public class StockDragLoadingView extends TextView {
    private CharSequence loadingText = "";
    private CharSequence finishedText = "";
    private boolean loading;

    public StockDragLoadingView(Context context) {
        this(context, null);
    }

    public StockDragLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setLoadingText(CharSequence text) {
        loadingText = text;
        if (loading) {
            setText(text);
        }
    }

    public void setFinishedText(CharSequence text) {
        finishedText = text;
    }

    public void startLoading() {
        loading = true;
        setText(loadingText);
    }

    /** Ends the loading; hasMore tells whether more pages are left to load. */
    public void loadingFinished(boolean hasMore) {
        loading = false;
        setText(hasMore ? "" : finishedText);
    }
}
