/*
 * Runs when the user confirms clearing the chat history. It logs the click and calls deleteAllMsgs
 * on the PrivateMessagesDaoOp fetched for the contact's userId. It then calls
 * updateRecentForSendOrDelete on the recent-session store for that same userId. Each store is
 * fetched from UserIndependentCache, and each step is skipped on its own when the cache returns
 * null.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateMessagesDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;

public class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final PrivateChatMsgSettingActivity activity;

    ClearHistoryConfirmListener(PrivateChatMsgSettingActivity privateChatMsgSettingActivity) {
        this.activity = privateChatMsgSettingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            LogAgentUtil.logEmptyChatRecordClick();
            // The message store is looked up with the contact's userId as a key. When the cache
            // returns null, deletion is skipped without error.
            PrivateMessagesDaoOp daoOp = (PrivateMessagesDaoOp) UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, this.activity.contactAccount.userId);
            if (daoOp != null) {
                daoOp.deleteAllMsgs();
            }
            // This runs even when the message store was missing. It is skipped only when this
            // store itself is null.
            DiscussionRecentSessionDaoOp sessionDaoOp = (DiscussionRecentSessionDaoOp) UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
            if (sessionDaoOp != null) {
                sessionDaoOp.updateRecentForSendOrDelete(this.activity.contactAccount.userId, "5", null);
            }
        }
    }
}
