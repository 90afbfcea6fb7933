/*
 * Second step of lazy loading, run on the data engine's executor after LazyLoadRunnable has read
 * the visible cards. It computes which cards were requested but not returned in the main response.
 * If any of them is on screen, it dispatches an event and loads all of them in pages right away.
 * Otherwise it stores them in lazyLoadCards as the pending list.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.requestmanager;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertDataEngineEventInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;

import java.util.List;

final class LazyLoadResultRunnable implements Runnable {

    final List screenVisible;

    final LazyLoadRunnable lazyLoadRunnable;

    LazyLoadResultRunnable(LazyLoadRunnable lazyLoadRunnable, List screenVisible) {
        this.lazyLoadRunnable = lazyLoadRunnable;
        this.screenVisible = screenVisible;
    }

    @Override
    public final void run() {
        List<String> requestIds = LoadStrategyManager.getMissingCardTypeIds(this.lazyLoadRunnable.response);
        // hasIntersection is false when either list is null or empty, so a null screenVisible
        // always takes the deferred branch.
        if (LoadStrategyManager.hasIntersection(requestIds, this.screenVisible)) {

            this.lazyLoadRunnable.loadStrategyManager.dataEngine.dispatchEvent(this.lazyLoadRunnable.alertRequestContext,
                    new AlertDataEngineEventInfo("EventLoadStrategyLazyToPage"));

            this.lazyLoadRunnable.loadStrategyManager.loadPages(this.lazyLoadRunnable.alertRequestContext, this.lazyLoadRunnable.response);
        } else {
            // Clearing first replaces the earlier pending list rather than merging into it.
            this.lazyLoadRunnable.loadStrategyManager.lazyLoadCards.clear();
            if (requestIds != null) {
                this.lazyLoadRunnable.loadStrategyManager.lazyLoadCards.addAll(requestIds);
            }
            AlertLogger.info("LoadStrategyManager", this.lazyLoadRunnable.alertRequestContext,
                    "doLazyLoad,mLazyLoadCards=" + this.lazyLoadRunnable.loadStrategyManager.lazyLoadCards);
        }
    }
}
