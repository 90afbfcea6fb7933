/*
 * ViewFlipper that takes its children from a BaseStockFlipperAdapter and tells the adapter which
 * child is shown. setAdapter must come before the other public methods, which use mAdapter without
 * a null check; it also loads the push-in and push-out animations. Each successful showNext and
 * each onResume passes the displayed child index to the adapter's onFlip. onPause and onResume
 * toggle the adapter's hidden flag.
 */
package com.belrovia.wealth.stock.portfolio.widget.flipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.belrovia.wealth.stock.portfolio.R;

public class StockFlipper extends ViewFlipper {
    private BaseStockFlipperAdapter mAdapter;
    /**
     * Index of the displayed child, refreshed on each flip report.
     */
    private int currentPositon = 0;

    public StockFlipper(Context context) {
        this(context, null);
    }

    public StockFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flipper_push_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flipper_push_out));
    }

    public int getCurrentPositon(){
        return currentPositon;
    }

    private void onFlip() {
        currentPositon = getDisplayedChild();
        if(mAdapter != null) {
            mAdapter.onFlip(currentPositon);
        }
    }

    public void onPause(){
        mAdapter.setIsHidden(true);

    }

    public void onResume(){
        mAdapter.setIsHidden(false);
        // The current child is reported right away, so an item already showing on return is
        // counted without waiting for the next flip.
        onFlip();
    }

    public void setAdapter(BaseStockFlipperAdapter adapter) {
        this.mAdapter = adapter;
        adapter.setFlipper(this);
        init();
    }

    public void setRootClickListener(View.OnClickListener listener) {
        mAdapter.setRootClickListener(listener);
    }

    @Override
    public void showNext() {
        // With zero or one item, both the flip and the onFlip report are skipped, so a single item
        // stays still.
        if(mAdapter.getItemCount() > 1) {
            super.showNext();
            onFlip();
        }
    }
}
