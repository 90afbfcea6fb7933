/*
 * Offers two list operations on PortfolioDataInfo rows. A static filter keeps the rows of one
 * market group and returns them as a new list, and an in-place quicksort orders a range by one of
 * four numeric fields. Neither touches shared state, but the sort changes the list it is given.
 */
package com.belrovia.wealth.stock.portfolio.data;

import com.alipay.android.hackbyte.ClassVerifier;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @FileName: PortfolioDataHandler.java
 * @Description:
 * 1、根据类型，计算自选股的排序
 */

public class PortfolioDataHandler {
    /**
     * Sort flags accepted by sortPortfolioData; any other flag makes no swaps and leaves the range
     * in its order.
     */
    private static final int SORT_BY_MARKET_VALUE = 0x0101;
    private static final int SORT_BY_PROFIT = 0x0102;
    private static final int SORT_BY_COST_PRICE = 0x0103;
    private static final int SORT_BY_HOLD_SHARE = 0x0104;

    public PortfolioDataHandler() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 从总的自选股数据中过滤出该类型下的列表
     *
     * @param dataInfoList 过滤市场的自选数据列表
     * @param marketType   过滤的市场类型：沪深，港股，美股
     * @return 过滤市场类型后的数据
     */
    public static ArrayList<PortfolioDataInfo> filterByMarketType(ArrayList<PortfolioDataInfo> dataInfoList, int marketType) {
        // A null input yields null rather than an empty list, and a marketType other than 1, 2 or
        // 3 yields an empty list. The three checks are independent, but only one can match a given
        // marketType.
        ArrayList<PortfolioDataInfo> filterList = null;
        if (null != dataInfoList) {
            filterList = new ArrayList<PortfolioDataInfo>();
            int dataListSize = dataInfoList.size();
            for (int i = 0; i < dataListSize; i++) {
                if (marketType == 1
                        && QuotationTypeUtil.isAStock(dataInfoList.get(i).market)) {
                    filterList.add(dataInfoList.get(i));
                }
                if (marketType == 2
                        && QuotationTypeUtil.isHkStock(dataInfoList.get(i).market)) {
                    filterList.add(dataInfoList.get(i));
                }
                if (marketType == 3
                        && QuotationTypeUtil.isUsStock(dataInfoList.get(i).market)) {
                    filterList.add(dataInfoList.get(i));
                }
            }
        }
        return filterList;
    }

    /**
     * 排序自选股数据列
     *
     * @param dataInfoList 自选数据列表
     * @param low          排序开始下标
     * @param high         排序结束下标
     * @param sortFlag     排序依据flag
     */
    public final void sortPortfolioData(ArrayList<PortfolioDataInfo> dataInfoList, int low, int high, int sortFlag) {
        // Quicksort over the inclusive range low..high, with the first element as pivot. Rows with
        // a smaller field value, or an equal value and a lower code, move ahead of the pivot, so
        // the range ends ascending by value, then by code. Example by marketValue [3,1,2]: pivot
        // 3; both other rows move left and the pivot swap gives [2,1,3]; the left part 0..1
        // becomes [1,2], giving [1,2,3].
        int index;
        // Only the left part recurses; the right part is handled by moving low past the pivot and
        // looping. A negative low stops at once.
        while (low >= 0 && low < high) {
            index = low;
            PortfolioDataInfo pivotInfo = dataInfoList.get(low);
            for (int i = index + 1; i <= high; i++) {
                boolean isGreaterPivot = false;
                PortfolioDataInfo dataInfo = dataInfoList.get(i);
                if (SORT_BY_MARKET_VALUE == sortFlag) {
                    //按市值排序
                    if (dataInfo.marketValue < pivotInfo.marketValue) {
                        isGreaterPivot = true;
                    } else if (dataInfo.marketValue == pivotInfo.marketValue && dataInfo.code.compareTo(pivotInfo.code) < 0) {
                        isGreaterPivot = true;
                    }
                } else if (SORT_BY_PROFIT == sortFlag) {
                    //按收益排序
                    if (dataInfo.profit < pivotInfo.profit) {
                        isGreaterPivot = true;
                    } else if (dataInfo.profit == pivotInfo.profit && dataInfo.code.compareTo(pivotInfo.code) < 0) {
                        isGreaterPivot = true;
                    }
                } else if (SORT_BY_COST_PRICE == sortFlag) {
                    //按成本排序
                    if (dataInfo.costPrice < pivotInfo.costPrice) {
                        isGreaterPivot = true;
                    } else if (dataInfo.costPrice == pivotInfo.costPrice && dataInfo.code.compareTo(pivotInfo.code) < 0) {
                        isGreaterPivot = true;
                    }
                } else if (SORT_BY_HOLD_SHARE == sortFlag) {
                    //按持仓排序
                    if (dataInfo.holdShare < pivotInfo.holdShare) {
                        isGreaterPivot = true;
                    } else if (dataInfo.holdShare == pivotInfo.holdShare && dataInfo.code.compareTo(pivotInfo.code) < 0) {
                        isGreaterPivot = true;
                    }
                }

                // index marks the end of the block that goes before the pivot, and each qualifying
                // row is swapped to just past it.
                if (isGreaterPivot) {
                    index++;
                    Collections.swap(dataInfoList, index, i);
                }
            }
            // Puts the pivot between the two blocks, at its final position.
            if (index != low) {
                Collections.swap(dataInfoList, index, low);
            }
            sortPortfolioData(dataInfoList, low, index - 1, sortFlag);
            low = index + 1;
        }
    }
}
