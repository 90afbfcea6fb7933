/*
 * Carries out the choice made in the row menu dialog built by
 * FollowFeedsAdapter.onclickTypeAMenuView. The dialog's item index selects a PopMenuItem from the
 * same list, and its type decides the action: 0 unfollows the account, 1 refuses its notices and 2
 * accepts them, each through the activity. Delete and refuse are also logged with the one-based
 * row position and the row's mExt.
 */
package com.alipay.mobile.pubsvc.life.view.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.android.main.publichome.dao.impl.ShowInfoExt;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.life.view.activity.BaseFollowFeedsActivity;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

import java.util.ArrayList;

final class PopMenuItemClickListener implements AdapterView.OnItemClickListener {
    final FollowFeedsAdapter adapter;
    final ArrayList items;
    final BaseFollowFeedsActivity activity;
    final FollowAccountShowModel model;
    final int position;
    final ShowInfoExt ext;

    PopMenuItemClickListener(FollowFeedsAdapter adapter, ArrayList items, BaseFollowFeedsActivity activity, FollowAccountShowModel model, int position, ShowInfoExt ext) {
        this.adapter = adapter;
        this.items = items;
        this.activity = activity;
        this.model = model;
        this.position = position;
        this.ext = ext;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
        // Dispatches on the item's type, not its index, so item order in the list does not matter;
        // unknown types do nothing.
        switch (((PopMenuItem) this.items.get(index)).getType()) {
            case 0:
                LogCatUtil.debug("PP_FollowFeedsAdapter", "onClick 删除");
                this.activity.unfollowAccount(this.model.followObjectId);
                LifeLogUtil.reportDeleteMenuClick(this.activity, this.position + 1, this.model.followObjectId, this.ext.mExt);
                return;
            case 1:
                LogCatUtil.debug("PP_FollowFeedsAdapter", "onClick 拒收该生活号的通知");
                // true here means refuse notices; the accept case passes false.
                this.activity.setFollowState(this.model.followObjectId, true);
                LifeLogUtil.reportBizMonitorClick(this.activity, this.position + 1, this.model.followObjectId, this.ext.mExt);
                return;
            case 2:
                LogCatUtil.debug("PP_FollowFeedsAdapter", "onClick 接收该生活号的通知");
                this.activity.setFollowState(this.model.followObjectId, false);
                return;
            default:
                return;
        }
    }
}
