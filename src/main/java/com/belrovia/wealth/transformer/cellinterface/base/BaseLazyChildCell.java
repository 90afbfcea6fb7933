package com.belrovia.wealth.transformer.cellinterface.base;

import android.view.View;

/**
 * A child cell that builds its views late: initLazy runs once, when the cell is first displayed,
 * instead of at creation, so cells that never show (other tabs) cost nothing.
 */
public abstract class BaseLazyChildCell extends BaseChildCell {

    private boolean lazyInitDone;

    /** Builds the cell's views; called once, on the first display. */
    protected void initLazy() {
        lazyInitDone = true;
    }

    @Override
    public View onDisplay(View convertView, int position) {
        if (!lazyInitDone) {
            initLazy();
            lazyInitDone = true;
        }
        return convertView;
    }
}
