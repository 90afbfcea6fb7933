/*
 * First step of lazy loading, posted through AlertUtils.runOnUiThread by
 * LoadStrategyManager.manage. It asks the engine callback for the cards on screen, then hands that
 * list to LazyLoadResultRunnable on the engine's executor. The screen query and the list
 * comparison therefore run on different threads.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.requestmanager;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.engine.AlertDataEngineManager;

import java.util.List;

final class LazyLoadRunnable implements Runnable {

    final LoadStrategyManager loadStrategyManager;

    final AlertResponse response;

    final AlertRequestContext alertRequestContext;

    LazyLoadRunnable(LoadStrategyManager strategyManager, AlertResponse response, AlertRequestContext alertRequestContext) {
        this.loadStrategyManager = strategyManager;
        this.response = response;
        this.alertRequestContext = alertRequestContext;
    }

    @Override
    public final void run() {
        List screenVisible = null;
        AlertDataEngineManager alertDataEngine = this.loadStrategyManager.dataEngine;
        // Without a callback, screenVisible stays null, and the next step then defers every
        // missing card.
        if (alertDataEngine.callback != null) {
            screenVisible = alertDataEngine.callback.getScreenCards();
        }
        // The runnable passes itself, so the result step reads the response, the context and the
        // manager through these fields.
        this.loadStrategyManager.dataEngine.executor.execute(new LazyLoadResultRunnable(this, screenVisible));
    }
}
