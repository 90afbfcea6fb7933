package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobile.bill.list.utils.BillListEntranceDataManager;
import com.alipay.mobilebill.common.service.model.resp.entrance.EntrancePBModel;

import java.util.List;

/**
 * Entrance data loaded: the fragment updates its more menu on the UI thread.
 */
final class EntranceDataCallback implements BillListEntranceDataManager.QueryEntranceDataCompletion {
    final BillMainListFragment fragment;

    EntranceDataCallback(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEntranceDataLoaded(List<EntrancePBModel> models) {
        BillMainListFragment.access$9300(this.fragment, models);
    }
}
