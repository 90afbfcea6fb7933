/*
 * Handles a choice in a list dialog whose rows map by index to URL strings: the dialog is closed
 * first, then the chosen URL is routed through the scheme service.
 */
package com.alipay.mobile.bill.list.ui;

import android.net.Uri;

import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.ArrayList;

final class DialogItemClickListener implements AUListDialog.OnItemClickListener {
    final BillListActivity activity;
    final AUListDialog dialog;
    final ArrayList items;

    DialogItemClickListener(BillListActivity aActivity, AUListDialog adialog, ArrayList aItems) {
        this.activity = aActivity;
        this.dialog = adialog;
        this.items = aItems;
    }

    @Override // com.alipay.mobile.antui.dialog.AUListDialog.OnItemClickListener
    public final void onItemClick(int index) {
        this.dialog.dismiss();
        // items must hold strings in the same order as the dialog rows; an index past its end
        // throws, and a non-string entry fails the cast.
        String url = (String) this.items.get(index);
        SchemeService client = (SchemeService) this.activity.mMicroApplicationContext.findServiceByInterface(SchemeService.class.getName());
        client.process(Uri.parse(url));
    }
}
