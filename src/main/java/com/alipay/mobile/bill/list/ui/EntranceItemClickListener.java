/*
 * Handles a tap on a row of the more-menu entrance list. The drop-down closes, the entry's red dot
 * is cleared and the badges are refreshed. The entry then opens its URL or, lacking one, shows its
 * sub-entries in a dialog. Every tap on a valid entry is logged with its title.
 */
package com.alipay.mobile.bill.list.ui;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobilebill.common.service.model.resp.entrance.EntrancePBModel;

import java.util.HashMap;
import java.util.Map;

final class EntranceItemClickListener implements AdapterView.OnItemClickListener {
    final BillListActivity activity;

    EntranceItemClickListener(BillListActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.moreMenu.hideDrop();
        // A position outside entranceList, or a null entry, returns after only closing the
        // drop-down.
        if (position < this.activity.entranceList.size()) {
            EntrancePBModel item = this.activity.entranceList.get(position);
            if (item != null) {
                item.redPoint = false;
                this.activity.updateEntranceBadge(this.activity.entranceList);
                // A non-empty url takes precedence over subList; an entry with neither still has
                // its red dot cleared and the click logged.
                if (StringUtils.isNotEmpty(item.url)) {
                    SchemeService service = (SchemeService) this.activity.mMicroApplicationContext.findServiceByInterface(SchemeService.class.getName());
                    service.process(Uri.parse(item.url));
                } else if (item.subList != null && item.subList.size() > 0) {
                    this.activity.showSubEntranceDialog(item.subList);
                }
                Map<String, String> argList = new HashMap<>();
                argList.put("title", item.title);
                SpmTracker.click(this.activity, "a113.b566.c9734.d17510", "BILL", argList);
            }
        }
    }
}
