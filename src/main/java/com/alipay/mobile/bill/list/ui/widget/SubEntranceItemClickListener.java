package com.alipay.mobile.bill.list.ui.widget;

import android.net.Uri;

import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.ArrayList;

/**
 * Dismisses the sub-entrance dialog, then opens the URL at the tapped index.
 */
final class SubEntranceItemClickListener implements AUListDialog.OnItemClickListener {
    final BillMainListFragment fragment;
    final AUListDialog dialog;
    final ArrayList urls;

    SubEntranceItemClickListener(BillMainListFragment fragment, AUListDialog dialog, ArrayList urls) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.urls = urls;
    }

    @Override
    public final void onItemClick(int index) {
        this.dialog.dismiss();
        if (index >= 0 && index < this.urls.size()) {
            SchemeService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SchemeService.class.getName());
            service.process(Uri.parse((String) this.urls.get(index)));
        }
    }
}
