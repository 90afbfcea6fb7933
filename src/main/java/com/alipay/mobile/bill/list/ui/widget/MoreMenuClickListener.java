package com.alipay.mobile.bill.list.ui.widget;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobilebill.common.service.model.resp.entrance.EntrancePBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap in the title bar's more menu. The menu lists the entrances that have a title, in order.
 * The red point is cleared; a URL opens, otherwise the sub-entrances show in a dialog.
 */
final class MoreMenuClickListener implements AdapterView.OnItemClickListener {
    final BillMainListFragment fragment;

    MoreMenuClickListener(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.mMoreMenu.hideDrop();
        List<EntrancePBModel> shown = new ArrayList<>();
        if (this.fragment.mEntrancePmodels != null) {
            for (EntrancePBModel model : this.fragment.mEntrancePmodels) {
                if (!StringUtils.isEmpty(model.title)) {
                    shown.add(model);
                }
            }
        }
        if (position < 0 || position >= shown.size()) {
            return;
        }
        EntrancePBModel item = shown.get(position);
        item.redPoint = false;
        this.fragment.updateBadge(this.fragment.mEntrancePmodels);
        if (StringUtils.isNotEmpty(item.url)) {
            SchemeService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SchemeService.class.getName());
            service.process(Uri.parse(item.url));
        } else if (item.subList != null && item.subList.size() > 0) {
            BillMainListFragment.access$9800(this.fragment, item.subList);
        }
    }
}
