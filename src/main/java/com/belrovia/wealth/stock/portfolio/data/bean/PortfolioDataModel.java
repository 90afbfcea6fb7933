/*
 * Keeps the list of rows the client currently shows.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PortfolioDataModel implements Serializable {

    /**
     * 客户端展示的页面数据列表
     *
     */
    private ArrayList<PortfolioDataInfo> mCurrentPortfolioData = new ArrayList<PortfolioDataInfo>();

    /**
     * Returns the internal list itself, so edits through it change this model.
     */
    public ArrayList<PortfolioDataInfo> getCurrentPortfolioListData() {
        return mCurrentPortfolioData;
    }

    /**
     * Replaces rather than appends: the list is cleared first, so passing in the list from
     * getCurrentPortfolioListData leaves it empty.
     */
    public void addPortfolioListData(List<PortfolioDataInfo> newDataList){
        mCurrentPortfolioData.clear();
        mCurrentPortfolioData.addAll(newDataList);
    }
}
