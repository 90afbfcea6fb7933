/*
 * Callback interface with two notifications: onPullEnd and onScroll.
 */
package com.belrovia.wealth.uiwidget.wealthui;

public interface PullListener {
    void onPullEnd();

    void onScroll();
}
