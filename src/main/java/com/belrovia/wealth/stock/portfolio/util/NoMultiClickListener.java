/*
 * Drops clicks that arrive within the delay of the last accepted click and forwards the rest to
 * onNoMultiClick.
 */
package com.belrovia.wealth.stock.portfolio.util;

import android.view.View;

public abstract class NoMultiClickListener implements View.OnClickListener {
    private int clickDelayTime = 1500;
    private long lastClickTime;

    public NoMultiClickListener() {
    }

    public NoMultiClickListener(int clickDelayTime) {
        this.clickDelayTime = clickDelayTime;
    }

    @Override
    public void onClick(View view) {

        long currentTime = System.currentTimeMillis();
        // The gap is measured from the last accepted click, with a default of 1500 ms. Clicks at
        // 0, 1000 and 1600 ms run only the first and the third.
        if ((currentTime - lastClickTime) > clickDelayTime) {
            lastClickTime = currentTime;
            onNoMultiClick(view);

        }
    }

    public abstract void onNoMultiClick(View view);
}
