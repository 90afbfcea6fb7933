/*
 * Opens a month overview page from a month header's more control. It takes the creation time of
 * the month's first item, formats it as year and month, substitutes it into the controller's URL
 * template and starts an app with that URL in a bundle. Nothing happens for an empty month. When
 * no overview is configured, only the click is tracked.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.bill.list.utils.BillItemMoreFunctionController;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

final class MonthMoreClickListener implements View.OnClickListener {
    final BillMainListAdapter adapter;
    final BillListMonthModel monthModel;

    MonthMoreClickListener(BillMainListAdapter billMainListAdapter, BillListMonthModel billListMonthModel) {
        this.adapter = billMainListAdapter;
        this.monthModel = billListMonthModel;
    }

    public final void onClick(View view) {
        if (this.monthModel.items != null && !this.monthModel.items.isEmpty()) {
            SpmTracker.click(this.adapter.context, "a113.b8823.c21455.d39237", "BILL");
            BillItemMoreFunctionController billItemMoreFunctionController = this.adapter.moreFunctionController;
            // The first item's gmtCreate, in epoch milliseconds as Date expects, decides which
            // month is used.
            long j = this.monthModel.items.get(0).gmtCreate;
            if (billItemMoreFunctionController.hasMonthOverview()) {
                // The time is formatted in the device's default time zone as a four-digit year
                // followed by a two-digit month, so a March time ends in 03. String.replace swaps
                // every {{date}} in the template for that value.
                String format = new SimpleDateFormat("yyyyMM").format(new Date(j));
                String replace = billItemMoreFunctionController.monthOverviewUrl.replace("{{date}}", format);
                Bundle bundle = new Bundle();
                bundle.putString("url", replace);
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20000003", billItemMoreFunctionController.appId, bundle);
            }
        }
    }
}
