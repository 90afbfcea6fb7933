package com.alipay.mobile.publicsvc.ppchat.proguard.x;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.List;

public final class FollowAccountQuery {
    /**
     * Maps flag to the DAO type code: 0 stays 0, 2 becomes 3, and any other value becomes 2.
     * Returns null, not an empty list, if the query fails.
     */
    public static List<FollowAccountBaseInfo> getFollowAccountList(String str, int flag) {
        try {
            List<FollowAccountBaseInfo> baseInfos;
            if (flag == 0) {
                baseInfos = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfos(str, 0);
            } else if (flag == 2) {
                baseInfos = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfos(str, 3);
            } else {
                baseInfos = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfos(str, 2);
            }
            return baseInfos;
        } catch (RuntimeException e) {
            LogCatLog.printStackTraceAndMore(e);
            return null;
        }
    }
}
