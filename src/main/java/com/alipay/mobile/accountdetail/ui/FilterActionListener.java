/*
 * Handles the list screen's title-bar filter menu. onTitleTextClick builds three menu items once,
 * in the order All, Out, In, with the filter types "", "OUT" and "IN", and gives them to the
 * filter controller. onFilterChange logs the picked position, which follows that order, and then
 * reloads the list with the picked item's type.
 */
package com.alipay.mobile.accountdetail.ui;

import com.alipay.mobile.wealth.common.component.filter.FilterTitleBarController;
import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.wealth.common.component.filter.FilterItem;

import java.util.ArrayList;

final class FilterActionListener extends FilterTitleBarController.ActionListener {
    final DealListActivity activity;

    FilterActionListener(DealListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFilterChange(int pos, FilterItem filterItem) {
        //日志埋点
        if(pos == 0){
            //全部
            LogAgent.logAllClick();
        }else if(1 == pos){
            //支出
            LogAgent.logExpenditureClick();
        }else if(2 == pos){
            //收入
            LogAgent.logIncomeClick();
        }

        // The controller is reset before it starts again, so the new filter type begins a fresh
        // load instead of adding to the current list.
        activity.loadMoreController.reset();
        activity.loadMoreController.startLoad(filterItem.getFilterType());
    }

    @Override
    public final void onTitleTextClick() {
        // The items are created only on the first tap; later taps keep the same list and just log
        // the menu click.
        if (activity.filterItems == null) {
            activity.filterItems = new ArrayList<FilterItem>();

            FilterItem filterAll = new FilterItem();
            filterAll.setFilterName(activity.getString(R.string.bill_deal_all));
            filterAll.setIcon(activity.getResources().getDrawable(R.drawable.bill_deal_all));
            filterAll.setFilterType("");
            // All starts selected, matching the unfiltered load that setupViews begins with.
            filterAll.setSelected(true);

            FilterItem filterOut = new FilterItem();
            filterOut.setFilterName(activity.getString(R.string.bill_deal_out));
            filterOut.setIcon(activity.getResources().getDrawable(R.drawable.bill_deal_out));
            filterOut.setFilterType("OUT");

            FilterItem filterIn = new FilterItem();
            filterIn.setFilterName(activity.getString(R.string.bill_deal_in));
            filterIn.setIcon(activity.getResources().getDrawable(R.drawable.bill_deal_in));
            filterIn.setFilterType("IN");

            activity.filterItems.add(filterAll);
            activity.filterItems.add(filterOut);
            activity.filterItems.add(filterIn);

            // set data for them
            activity.filterController.setFilterListData(activity.filterItems);
        }
        LogAgent.logMenuClick();
    }
}
