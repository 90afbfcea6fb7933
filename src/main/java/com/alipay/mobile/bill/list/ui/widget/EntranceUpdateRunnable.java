package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobilebill.common.service.model.resp.entrance.EntrancePBModel;

import java.util.List;

/**
 * Keeps the new entrances for the more menu and updates the title bar's button and red point.
 */
final class EntranceUpdateRunnable implements Runnable {
    final BillMainListFragment fragment;
    final List list;

    EntranceUpdateRunnable(BillMainListFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void run() {
        this.fragment.mEntrancePmodels = (List<EntrancePBModel>) this.list;
        this.fragment.updateBadge(this.fragment.mEntrancePmodels);
    }
}
