/*
 * Handles a tap on the action view: a non-empty lastQuery on the activity is parsed as a URI and
 * handed to the scheme service for routing, then the click is logged and acknowledged to the badge
 * manager.
 */
package com.alipay.mobile.bill.list.ui;

import android.net.Uri;
import android.view.View;

import com.alipay.mobile.bill.list.utils.SpmLogUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.mpass.badge.BadgeManager;

final class ActionClickListener implements View.OnClickListener {
    final BillListActivity activity;

    ActionClickListener(BillListActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (StringUtils.isNotEmpty(this.activity.lastQuery)) {
            SchemeService service = (SchemeService) this.activity.mMicroApplicationContext.findServiceByInterface(SchemeService.class.getName());
            service.process(Uri.parse(this.activity.lastQuery));
        }
        // Logging and the badge acknowledgement run even when lastQuery is empty and nothing is
        // opened.
        SpmLogUtil.logActionClick();
        BadgeManager.getInstance(this.activity).ackClick("51200001");
    }
}
