package com.alipay.android.msp.ui.views;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.settings.base.ListItem;
import com.alipay.android.msp.settings.widget.DeductClickItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the server's deduct groups (each group's deducts, a row each that opens its address) to
 * the deduct page's rows in the background; the list shows them on the UI thread.
 */
class DeductGroupsTask implements Runnable {

    private final MspSettingsDeductFragment mFragment;
    private final JSONArray mGroups;

    DeductGroupsTask(MspSettingsDeductFragment fragment, JSONArray groups) {
        mFragment = fragment;
        mGroups = groups;
    }

    @Override
    public void run() {
        final List<ListItem> rows = new ArrayList<ListItem>(mFragment.items);
        for (int i = 0; i < mGroups.size(); i++) {
            JSONObject group = mGroups.getJSONObject(i);
            JSONArray deducts = group == null ? null : group.getJSONArray("items");
            if (deducts == null) {
                continue;
            }
            for (int j = 0; j < deducts.size(); j++) {
                JSONObject deduct = deducts.getJSONObject(j);
                if (deduct != null) {
                    rows.add(new DeductClickItem(deduct.getString("icon"), deduct.getString("title"),
                            deduct.getString("subtitle"), deduct.getString("status"), deduct.getString("url")));
                }
            }
        }
        TaskHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mFragment.items = rows;
                mFragment.listAdapter.setData(rows);
                mFragment.listAdapter.notifyDataSetChanged();
            }
        });
    }
}
