package com.belrovia.wealth.stock.stocktrade.misc;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * The trade pages' pull-to-refresh controller: it holds the page's callback, which its retry
 * click (RetryClickListener, set on the error tip) calls; no callback set, no retry.
 */
public class PullRefreshController {

        PullRefreshController.Callback callback;

    /**
     * Callback for pull-to-refresh and for retry after an error.
     */
    public interface Callback {
      Class sInjector = Boolean.TRUE ? String.class : ClassVerifier.class;

      public abstract void onRefresh();

      public abstract void onRetry();
    }
}
