/*
 * Sets the title bar to the name of the category being queried, looked up among the buttons of the
 * given category models. A found name gets the bill_ch string appended. The "ALL" category, or no
 * match, falls back to the plain bill string.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.bill.rpc.category.OldCategoryItem;
import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

final class TitleUpdateTask implements Runnable {
    final BillListActivity activity;
    final List categoryModels;

    TitleUpdateTask(BillListActivity aActivity, List aList) {
        this.activity = aActivity;
        this.categoryModels = aList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String newTitle;
        if (!"ALL".equals(this.activity.queryReq.category)) {
            // categoryModels must hold OldCategoryModel objects whose buttons hold OldCategoryItem
            // objects, since both are cast while iterating.
            Iterator modelIterator = this.categoryModels.iterator();
            String foundTitle = "";
            while (true) {
                if (!modelIterator.hasNext()) {
                    break;
                }
                Iterator buttonIterator = ((OldCategoryModel) modelIterator.next()).buttons.iterator();
                while (true) {
                    if (!buttonIterator.hasNext()) {
                        break;
                    }
                    OldCategoryItem item = (OldCategoryItem) buttonIterator.next();
                    if (StringUtils.equals(this.activity.queryReq.category, item.categoryCode)) {
                        foundTitle = item.categoryName;
                        // This break leaves only the button loop, so later models are still
                        // scanned and a later match replaces an earlier one.
                        break;
                    }
                }
            }
            newTitle = foundTitle;
        } else {
            newTitle = "";
        }
        // The title is written only when the activity is not finishing and both its title bar and
        // resources exist.
        if (!this.activity.isFinishing() && this.activity.titleBar != null && this.activity.getResources() != null) {
            if (StringUtils.isNotEmpty(newTitle)) {
                this.activity.titleBar.setTitleText(newTitle + this.activity.getResources().getString(R.string.bill_ch));
                return;
            }
            this.activity.titleBar.setTitleText(this.activity.getResources().getString(R.string.bill));
        }
    }
}
