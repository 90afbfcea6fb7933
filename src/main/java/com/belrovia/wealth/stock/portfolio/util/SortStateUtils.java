/*
 * Computes the next sort settings when a sort control is tapped. getChangedBizType cycles 258 to
 * 259 to 260 and back to 258, sending any other value to 261. getChangedSortState cycles 0 to 1 to
 * 2 and back to 0, sending any other value to 0. The last two methods split
 * PortfolioState.mSortType into a biz sort type or a price sort type depending on whether
 * mSortBizType is 257.
 */
package com.belrovia.wealth.stock.portfolio.util;

import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioState;

public class SortStateUtils {
    public static int getChangedBizType(int type) {
        int changedSortBizType;
        switch (type) {
            case 258:
                changedSortBizType = 259;
                break;
            case 259:
                changedSortBizType = 260;
                break;
            case 260:
                changedSortBizType = 258;
                break;
            default:
                changedSortBizType = 261;
                break;
        }

        return changedSortBizType;
    }

    public static int getChangedSortState(int sortState) {
        int changedSortState = 0;
        switch (sortState) {
            case 0:
                changedSortState = 1;
                break;
            case 1:
                changedSortState = 2;
                break;
            case 2:
                changedSortState = 0;
                break;
        }

        return changedSortState;
    }

    public static int getBizSortType(PortfolioState state) {
        int bizSortType = state.mSortType;
        // When the biz type is 257 the biz sort type is 0 and getPriceSortType returns mSortType
        // instead, so at most one of the two is non-zero for a given state.
        if (state.mSortBizType == 257) {
            bizSortType = 0;
        }

        return bizSortType;
    }

    public static int getPriceSortType(PortfolioState state) {
        int priceSortType = 0;
        if (state.mSortBizType == 257) {
            priceSortType = state.mSortType;
        }

        return priceSortType;
    }
}
