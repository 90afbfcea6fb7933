package com.belrovia.wealth.stock.common;

import android.view.View;

/**
 * A click listener that drops clicks coming within clickDelayTime ms (1500 by default) of the last
 * accepted one, so a double tap opens a page once.
 */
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
        if (currentTime - lastClickTime > clickDelayTime) {
            lastClickTime = currentTime;
            onNoMultiClick();
        }
    }

    public abstract void onNoMultiClick();
}
