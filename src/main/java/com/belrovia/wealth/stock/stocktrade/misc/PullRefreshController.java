package com.belrovia.wealth.stock.stocktrade.misc;

/**
 * The trade pages' pull-to-refresh controller: it holds the page's callback, which its retry
 * click (RetryClickListener, set on the error tip) calls; no callback set, no retry.
 */
public class PullRefreshController {

    PullRefreshController$Callback callback;
}
