/*
 * Collects tracking values from the chat activity and reports them to SpmTracker as a page-pause
 * event for the "Channels" page. The activity's extra parameters, source id, public id and memo go
 * into the map. A VIP flag from the locally stored follow record is added too. All values are
 * strings, and any failure anywhere ends with a log entry instead of an exception.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;

import java.util.HashMap;

final class ChannelsTrackTask implements Runnable {
    final PPChatActivity activity;

    ChannelsTrackTask(PPChatActivity pPChatActivity) {
        this.activity = pPChatActivity;
    }

    @Override
    public final void run() {
    	try {
        	HashMap<String, String> trackInfo = new HashMap<String, String>();
            // The whole extraParams map is serialized to a JSON string under "ExtArgs". Memo is
            // also copied on its own.
            trackInfo.put("ExtArgs", JSON.toJSONString(activity.extraParams));
            trackInfo.put("SourceId", activity.sourceId);
            // A null accountParams gives an empty PublicId here. The VIP lookup below dereferences
            // it directly and falls into its inner catch.
            trackInfo.put("PublicId", activity.accountParams != null ? activity.accountParams.publicId : "");
            trackInfo.put("IsPPChat", "true");
            trackInfo.put("Memo", activity.extraParams.get("Memo"));
            boolean isUserVip = false;
            // This try is separate so that a failed lookup only leaves IsUserVip as "false", and
            // the event is still sent.
            try {
                FollowAccountBaseInfo followAccountBaseInfo = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(UserIdUtil.getUserId(), activity.accountParams.publicId);
                if (followAccountBaseInfo != null) {
                    // Only the exact string "1" counts as VIP. Null or any other value gives
                    // false.
                    isUserVip = StringUtils.equals(followAccountBaseInfo.userVip, "1");
                }
            } catch (Exception e) {
                LogCatUtil.error("PP_PPChatActivity", e);
            }
            trackInfo.put("IsUserVip", Boolean.toString(isUserVip));
            SpmTracker.onPagePause(activity, "a138.b1454", "Channels", trackInfo);
    	} catch (Throwable e) {
        	LogCatUtil.error("PP_PPChatActivity", e);
        }
    }
}
