package com.belrovia.wealth.stock.stocktrade.misc;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Callback for pull-to-refresh and for retry after an error.
 */
public interface PullRefreshController$Callback {
  Class sInjector = Boolean.TRUE ? String.class : ClassVerifier.class;

  public abstract void onRefresh();

  public abstract void onRetry();
}
