/*
 * Callback contract for portfolio loading: the receiver gets a list of PortfolioDataInfo entries
 * on success, or a bare failure notice otherwise.
 */
package com.belrovia.wealth.stock.portfolio.data;

import com.alipay.android.hackbyte.ClassVerifier;

import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;

import java.util.ArrayList;

public interface PortfolioRpc$IPortfolioRpcListener {
    Class classVerifierGuard = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    public void onDataLoaded(ArrayList<PortfolioDataInfo> stockGroups);

    public void onLoadFailed();
}
