package com.belrovia.wealth.stock.search;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mstockprod.biz.service.gw.result.stockcode.StockCodeListQueryResult;

/** The stock code query's answer: the matches, marked against the portfolio, replace the list. */
final class SearchResultSubscriber extends RpcSubscriber<StockCodeListQueryResult> {
    private final SearchActivity activity;

    SearchResultSubscriber(SearchActivity activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(StockCodeListQueryResult result) {
        SearchActivity.access$8900(activity, result, MarkPortfolioItemsRunnable.portfolioItems());
    }
}
