package com.belrovia.wealth.uiwidget;

import com.belrovia.wealth.uiwidget.wealthui.PullListener;

/**
 * A pull-to-refresh view that tells a listener when it scrolls and when a pull ends.
 */
public interface PullRefreshInterface {
    void setPullListener(PullListener listener);
}
