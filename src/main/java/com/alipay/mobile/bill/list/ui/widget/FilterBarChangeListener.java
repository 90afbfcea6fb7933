package com.alipay.mobile.bill.list.ui.widget;

import android.content.Intent;

import com.alipay.mobile.bill.list.common.newList.BillListFilterBar;
import com.alipay.mobile.bill.list.common.newList.FilterPopUpWindow;
import com.alipay.mobile.bill.list.common.newList.NewCategoryFilterPopUpWindow;
import com.alipay.mobile.bill.list.ui.BillWordSearchActivity_;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.bill.list.utils.SpmLogUtil;

/**
 * The filter bar's events: a popup that opens adds its choices to each list request; the bar's
 * search button opens the word search page, as on the other bill list.
 */
final class FilterBarChangeListener implements BillListFilterBar.BillListFilterPopupListener {
    final BillMainListFragment fragment;

    FilterBarChangeListener(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPopupsDismissed() {
        if (BillListUtils.isActivityAlive(this.fragment.mActivity)) {
            this.fragment.mActivity.startActivity(new Intent(this.fragment.mActivity, BillWordSearchActivity_.class));
            SpmLogUtil.logSearchClick();
        }
    }

    @Override
    public final void onFilterWindowChanged(FilterPopUpWindow popupWindow) {
        this.fragment.mDataDriver.addRequestProcessor(popupWindow);
    }

    @Override
    public final void onCategoryWindowChanged(NewCategoryFilterPopUpWindow categoryFilterPopUpWindow) {
        this.fragment.mDataDriver.addRequestProcessor(categoryFilterPopUpWindow);
    }
}
