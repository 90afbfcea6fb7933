/*
 * Background task that clears the group's chat history. With a please-wait progress dialog shown,
 * it calls deleteAllMsgs on the GroupChatMsgDaoOp that UserIndependentCache returns for groupId.
 * It then updates the recent-session entry for groupId and dismisses the dialog. The steps run one
 * after another on the calling thread, so the session update always follows the delete.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;

public class GroupChatInfoUIActivity$17$1 implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity$17 this$1;

    GroupChatInfoUIActivity$17$1(GroupChatInfoUIActivity$17 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.this$1.this$0.showProgressDialog(this.this$1.this$0.getString(R.string.please_wait));
            UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, this.this$1.this$0.groupId).deleteAllMsgs();
            this.this$1.this$0.recentSessionDao.updateRecentForClearMsg(this.this$1.this$0.groupId, "2");
            this.this$1.this$0.dismissProgressDialog();
        }
    }
}
