/*
 * Callback contract for PortfolioOptionalManagerRpc: completion of a sync, an error carrying a
 * result string, and an updated list of portfolio rows.
 */
package com.belrovia.wealth.stock.portfolio.data;

import com.alipay.android.hackbyte.ClassVerifier;

import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;

import java.util.ArrayList;

public interface PortfolioOptionalManagerRpc$IPortfolioOptionalManagerRpc {
    Class VERIFIER_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onSyncComplete();

    void onError(String result);

    void onListUpdated(ArrayList<PortfolioDataInfo> dataList);
}
