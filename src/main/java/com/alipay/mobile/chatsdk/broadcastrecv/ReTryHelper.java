package com.alipay.mobile.chatsdk.broadcastrecv;

import android.text.TextUtils;

import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicplatform.relation.NofollowInfoLoader;
import com.alipay.mobile.publicplatform.relation.RelationRecv;

/**
 * Runs again, for the user, the relation loads that failed before (as their flags record): the
 * whole follow list (RelationRecv.TOTAL_LOAD_FAILD_FLAG), the accounts recorded without their
 * facts (NofollowInfoLoader) and the life status list (RelationRecv.LIFE_STATUS_FLAG not set).
 * MsgIntentService asks for it when the launcher's tab changes.
 */
public class ReTryHelper {
    private static final String TAG = "chatsdk_ReTryHelper";
    private static ReTryHelper instance;

    public static synchronized ReTryHelper getInstance() {
        if (instance == null) {
            instance = new ReTryHelper();
        }
        return instance;
    }

    public void retry(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        CacheSet cache = CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext());
        if (cache.getBoolean(RelationRecv.TOTAL_LOAD_FAILD_FLAG + userId, false)) {
            LogCatUtil.debug(TAG, "retry: the follow list");
            RelationRecv.getInstance().initLoad(userId);
        }
        if (NofollowInfoLoader.getInstance().hasNoFollowInfoNeedLoad(userId)) {
            LogCatUtil.debug(TAG, "retry: the accounts without facts");
            NofollowInfoLoader.getInstance().loadNoFollowInfoList(userId);
        }
        if (!cache.getBoolean(RelationRecv.LIFE_STATUS_FLAG + userId, false)) {
            LogCatUtil.debug(TAG, "retry: the life status");
            RelationRecv.getInstance().initLifeStatus(userId);
        }
    }
}
