package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobile.bill.list.common.newList.FilterPopUpWindow;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobilebill.common.service.model.resp.tag.QueryUserTagInfoRes;

import java.util.List;

/**
 * After the detail page asked for the tag drawer, the tags are reloaded and the drawer opens
 * through the filter bar's own button (unless it is already showing).
 */
final class FilterWindowRefreshCallback implements FilterPopUpWindow.CheckTagsUpdateCompleteListener {
    final BillMainListFragment fragment;
    final FilterPopUpWindow filterWindow;

    FilterWindowRefreshCallback(BillMainListFragment fragment, FilterPopUpWindow filterWindow) {
        this.fragment = fragment;
        this.filterWindow = filterWindow;
    }

    @Override
    public final void onTagsUpdateComplete(QueryUserTagInfoRes resp, List<String> checkedIds) {
        if (BillListUtils.isActivityAlive(this.fragment.mActivity) && !this.filterWindow.isShowing()) {
            this.fragment.mFilterBar.mFilterGroup.performClick();
        }
    }
}
