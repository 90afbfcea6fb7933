/*
 * Handles a long press on a recent-app row by showing a two-entry menu, add to home and delete.
 * The choice is passed to a PopMenuClickListener that holds the pressed app and its row index.
 */
package com.alipay.android.phone.home.appgroup;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

import java.util.ArrayList;

public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppRecentUsedActivity activity;

    ItemLongClickListener(AppRecentUsedActivity open) {
        this.activity = open;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, view, position, id}, this, changeQuickRedirect,
                false, "onItemLongClick(android.widget.AdapterView,android.view.View,int,long)",
                new Class[]{AdapterView.class, View.class, int.class, long.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            App app = activity.recentApps.get(position);
            if (app != null) {
                // The order of the entries is the contract with PopMenuClickListener, which treats
                // index 0 as add to home and 1 as delete; reordering them would swap the actions.
                ArrayList<PopMenuItem> items = new ArrayList<PopMenuItem>();
                items.add(new PopMenuItem(activity.getString(R.string.add_to_home), null));
                items.add(new PopMenuItem(activity.getString(R.string.delete), null));
                AUListDialog dialog = new AUListDialog(null, items, activity);
                dialog.setOnItemClickListener(new PopMenuClickListener(this, app, position));
                dialog.show();
                SpmLogUtil.recentFucExposure2(app.getAppId());
                // Returning true consumes the long press, so no item click follows it. False is
                // returned for a null app or any exception, such as a bad index, and lets normal
                // handling continue.
                return true;
            }
        } catch (Exception e) {
            LogCatUtil.error("AppRecentUsedActivity", e);
        }
        return false;
    }
}
