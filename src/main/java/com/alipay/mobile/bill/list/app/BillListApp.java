package com.alipay.mobile.bill.list.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.bill.list.ui.BillListActivity_;
import com.alipay.mobile.bill.list.utils.ActivityUtils;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * The bills app (started as "20000003"): it opens the bill list with the start's parameters
 * (category, month, date range, title ...), and on a later start opens it again with the new
 * ones. The bill pages start their own pages from this app.
 */
public class BillListApp extends ActivityApplication {
    private Bundle params;

    @Override
    protected void onCreate(Bundle params) {
        this.params = params;
        ActivityUtils.setCurrentApp(this);
    }

    @Override
    protected void onStart() {
        openBillList(params);
    }

    @Override
    protected void onRestart(Bundle params) {
        this.params = params;
        openBillList(params);
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle params) {
        if (ActivityUtils.getCurrentApp() == this) {
            ActivityUtils.setCurrentApp(null);
        }
    }

    @Override
    public String getEntryClassName() {
        return BillListActivity_.class.getName();
    }

    private void openBillList(Bundle params) {
        MicroApplicationContext context = getMicroApplicationContext();
        Intent intent = new Intent(context.getApplicationContext(), BillListActivity_.class);
        if (params != null) {
            intent.putExtras(params);
        }
        context.startActivity(this, intent);
    }
}
