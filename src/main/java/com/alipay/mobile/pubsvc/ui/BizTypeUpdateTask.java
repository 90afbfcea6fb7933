/*
 * Runs in the background to sync the locally stored follow-account record with a business type
 * supplied from the chat screen, looking the record up by user and public account id and saving it
 * back only when the stored type differs.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.sql.SQLException;

final class BizTypeUpdateTask implements Runnable {
    final PPChatActivity activity;
    final String userId;
    final String publicId;
    final String bizType;

    BizTypeUpdateTask(PPChatActivity pPChatActivity, String userId, String publicId, String bizType) {
        this.activity = pPChatActivity;
        this.userId = userId;
        this.publicId = publicId;
        this.bizType = bizType;
    }

    @Override
    public final void run() {
    	try {
            FollowAccountBaseInfo followAccountBaseInfo = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(this.userId, this.publicId);
            // The comparison ignores case, so "abc" against a stored "ABC" causes no write. A null
            // bizType or a missing record leaves storage untouched.
            if (bizType != null && followAccountBaseInfo != null && !bizType.equalsIgnoreCase(followAccountBaseInfo.bizType)) {
                followAccountBaseInfo.bizType = bizType;
                DaoHelper.getFollowAccountInfoDaoInstance().saveFollowBaseAccountInfo(this.userId, followAccountBaseInfo);
            }
    	} catch (Exception e){
    		// Any failure in the lookup or the save is only logged and never rethrown.
    		LoggerFactory.getTraceLogger().error("PP_PPChatActivity", e);
    	}
    }
}
