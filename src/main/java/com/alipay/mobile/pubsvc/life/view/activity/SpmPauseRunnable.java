/*
 * Builds and sends the page-pause tracking report for the life home page under page id a138.b1454.
 * The map holds the intent extras as JSON, the source id, the public id, a fixed IsPPChat of
 * false, the Memo extra, and whether the user is a VIP of this account.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.pubsvc.app.util.PubSvcUtil;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;

import java.util.HashMap;
import java.util.Map;

final class SpmPauseRunnable implements Runnable {

    final /* synthetic */ LifeHomeActivity activity;

    SpmPauseRunnable(LifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Map map = new HashMap();
        Map extraInfo = PubSvcUtil.extractIntentExtras(this.activity.getIntent());
        map.put("ExtArgs", JSON.toJSONString(extraInfo));
        map.put("SourceId", this.activity.sourceId);
        map.put("PublicId", this.activity.publicId);
        map.put("IsPPChat", "false");
        map.put("Memo", extraInfo.get("Memo"));
        boolean isUserVip = false;
        // The VIP flag comes from the locally stored follow info for the current user and public
        // id. It is true only when userVip is exactly "1", and stays false if no record exists or
        // the lookup throws.
        try {
            FollowAccountBaseInfo followAccountBaseInfo = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(UserIdUtil.getUserId(), this.activity.publicId);
            if (followAccountBaseInfo != null) {
                isUserVip = StringUtils.equals(followAccountBaseInfo.userVip, "1");
            }
        } catch (Exception e) {
            LogCatUtil.error("PP_LifeHomeActivity", e);
        }
        map.put("IsUserVip", Boolean.toString(isUserVip));
        SpmTracker.onPagePause(this.activity, "a138.b1454", "Channels", map);
    }
}
