package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobile.bill.list.common.BillListStatisticQuerier;
import com.alipay.mobile.bill.list.common.newList.BillListMonthModel;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.resp.BillListStatisRes;

/**
 * The statistics of a date-window query arrive (on the main thread): they become the statistic
 * text of the list's single header.
 */
final class StatisticQueryCallback implements BillListStatisticQuerier.QueryStatisticListener {
    final BillMainListFragment fragment;

    StatisticQueryCallback(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStatisticLoaded(BillListStatisRes res) {
        if (res == null || StringUtils.isEmpty(res.statisText) || this.fragment.mAdapter.monthModels.isEmpty()) {
            return;
        }
        BillListMonthModel model = this.fragment.mAdapter.monthModels.get(0);
        if (model.headerItem != null) {
            model.headerItem.statistics = res.statisText;
            this.fragment.mListView.reloadData();
        }
    }
}
