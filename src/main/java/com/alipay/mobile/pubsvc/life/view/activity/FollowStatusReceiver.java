/*
 * Listens for the local follow broadcasts and relabels the owning BaseDetailActivity's add button.
 * Only broadcasts whose objectId equals the activity's publicId count: an add shows the view
 * label, a remove shows the add label.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

/**
 * 关注状态广播接收者
 */
class FollowStatusReceiver extends BroadcastReceiver {
    /**
     * Set once by the constructor. It lets the handler read publicId and relabel addButton.
     */
    final BaseDetailActivity activity;

    FollowStatusReceiver(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleFollowBroadcast(this, intent);
    }
    

    /**
     * Matches against publicId at receive time, which server data may already have replaced. A
     * matching intent with another action is only logged.
     */
    private static final void handleFollowBroadcast(FollowStatusReceiver paramFollowStatusReceiver, Intent intent) {
        if (intent != null && StringUtils.equals(intent.getStringExtra("objectId"), paramFollowStatusReceiver.activity.publicId)) {
            LogCatUtil.debug("PP_BaseDetailActivity", "broadcastReceiver: intent.getAction()=" + intent.getAction());
            if (StringUtils.equals(intent.getAction(), "com.alipay.mobile.android.main.publichome.add")) {
                paramFollowStatusReceiver.activity.addButton.setText(ResourceIds.StringRes2.immediately_view);
            } else if (StringUtils.equals(intent.getAction(), "com.alipay.mobile.android.main.publichome.remove")) {
                paramFollowStatusReceiver.activity.addButton.setText(ResourceIds.StringRes2.immediately_add);
            }
        } else {
            LogCatUtil.error("PP_BaseDetailActivity", "broadcastReceiver: intent is null or is not the publicId");
        }
    }

}
