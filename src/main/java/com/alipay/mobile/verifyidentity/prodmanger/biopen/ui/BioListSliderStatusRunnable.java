/*
 * Records a row's new slider status and refreshes the list page; a null menuDataList makes it do
 * nothing.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import com.alipay.mobile.verifyidentity.prodmanger.biopen.data.BioMenuData;

final class BioListSliderStatusRunnable implements Runnable {
    final String status;
    final int position;
    final BioListActivity activity;

    BioListSliderStatusRunnable(BioListActivity bioListActivity, int i, String str) {
        this.activity = bioListActivity;
        this.position = i;
        this.status = str;
    }

    @Override
    public final void run() {
        if (this.activity.menuDataList != null) {
            // The model changes before setData, so the adapter, the list view and updateViews all
            // see the new status; position must lie within menuDataList.
            this.activity.menuDataList.get(this.position).sliderStatus = this.status;
            this.activity.listAdapter.setData(this.activity.menuDataList, BioListActivity.getListExtra(this.activity, this.activity.menuDataList));
            this.activity.updateListView(this.activity.menuDataList);
            this.activity.updateViews();
        }
    }
}
