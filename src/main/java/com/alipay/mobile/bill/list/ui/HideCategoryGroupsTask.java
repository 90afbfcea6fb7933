/*
 * Hides the category group on both the header filter bar and the top filter bar in one step, so
 * the two bars stay in the same state.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class HideCategoryGroupsTask implements Runnable {
    final BillListActivity activity;

    HideCategoryGroupsTask(BillListActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.headerFilterBar.mCategoryGroup.setVisibility(View.GONE);
        this.activity.topFilterBar.mCategoryGroup.setVisibility(View.GONE);
    }
}
