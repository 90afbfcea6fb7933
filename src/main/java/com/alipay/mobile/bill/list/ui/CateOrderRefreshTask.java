/*
 * Reads a pending category-order instruction from the bill home service and applies it to the list
 * screen. The stored value is a JSON object whose refreshCT, refreshNewCT and refreshEL keys each
 * count as set only when they hold exactly "Y". Those flags, combined with the activity's current
 * mode, then decide whether its data is cleared and whether onLoadingChanged(true) is called.
 */
package com.alipay.mobile.bill.list.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.bill.home.service.BillHomeService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;

final class CateOrderRefreshTask implements Runnable {
    final BillListBaseActivity activity;

    CateOrderRefreshTask(BillListBaseActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean refreshCT = false;
        boolean refreshNewCT = false;
        boolean refreshEL = false;
        BillHomeService service = (BillHomeService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(BillHomeService.class.getName());
        // With no service, or an empty order string, all three flags stay false, and only the mode
        // checks below decide what runs.
        if (service != null) {
            String cateOrder = service.getCateOrder();
            LogCatLog.d("BillListBaseActivity", "orderString:" + cateOrder);
            if (!TextUtils.isEmpty(cateOrder)) {
                JSONObject object = JSON.parseObject(cateOrder);
                if (StringUtils.equals(object.getString("refreshCT"), "Y")) {
                    refreshCT = true;
                }
                // The stored order is cleared only once the categories were refreshed
                if (refreshCT && this.activity.refreshCategories(true)) {
                    service.clearCateOrder();
                }
                if (StringUtils.equals(object.getString("refreshNewCT"), "Y")) {
                    refreshNewCT = true;
                }
                if (StringUtils.equals(object.getString("refreshEL"), "Y")) {
                    refreshEL = true;
                }
            }
        }
        // Data is cleared when refreshNewCT was set or the activity is not in edit mode; for
        // example, outside edit mode it is cleared even when no order was stored at all.
        if (refreshNewCT || !this.activity.isEditMode()) {
            this.activity.onDataCleared();
        }
        // Likewise, loading is triggered when refreshEL was set or when the activity is
        // selectable, independent of the stored order.
        if (refreshEL || this.activity.isSelectable()) {
            this.activity.onLoadingChanged(true);
        }
    }
}
