/*
 * Handles tab selection on the main bill list. It moves the view pager to the chosen page, logs a
 * click for the tab's view type, and dismisses the overview guide on its first visit. Selecting
 * the small-tally tab hands off to the activity's small-tally handler, and every other tab
 * unregisters the activity's status receiver.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.bill.list.common.constans.BillMainViewType;
import com.alipay.mobile.bill.list.common.models.MainListTabModel;
import com.alipay.mobile.bill.list.ui.widget.MainListTabControl;
import com.alipay.mobile.bill.list.utils.BillListUtils;

import java.util.List;

final class MainListTabClickListener implements MainListTabControl.OnClickListener {
    final BillMainListActivity activity;
    /**
     * Tab models in pager page order, and indexes passed to onTabSelected are looked up here.
     */
    final List tabs;

    MainListTabClickListener(BillMainListActivity billMainListActivity, List list) {
        this.activity = billMainListActivity;
        this.tabs = list;
    }

    @Override
    public final void onTabSelected(int index) {
        // An out-of-range index is ignored entirely, with no page change and no logging.
        if (index < this.tabs.size()) {
            this.activity.viewPager.setCurrentItem(index);
            MainListTabModel mainListTabModel = (MainListTabModel) this.tabs.get(index);
            if (mainListTabModel.viewType == BillMainViewType.overview) {
                SpmTracker.click(this.activity, "a113.b7166.c17240.d30797", "BILL");
                // The guide is hidden and recorded as clicked only while it is still visible, so
                // later visits do nothing more.
                if (this.activity.overviewTabGuide.getVisibility() == 0) {
                    this.activity.overviewTabGuide.setVisibility(8);
                    BillListUtils.markOverviewGuideClicked(this.activity.getApplicationContext());
                }
            } else if (mainListTabModel.viewType == BillMainViewType.list) {
                SpmTracker.click(this.activity, "a113.b7166.c17240.d30798", "BILL");
            }
            if (mainListTabModel.viewType == BillMainViewType.smalltally) {
                SpmTracker.click(this.activity, "a113.b7166.c17240.d38617", "BILL");
                BillMainListActivity.onSmallTallyTabSelected(this.activity);
                return;
            }
            this.activity.unregisterStatusReceiver();
        }
    }
}
