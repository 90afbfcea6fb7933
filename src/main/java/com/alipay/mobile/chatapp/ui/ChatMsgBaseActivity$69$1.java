/*
 * Handles the choice from the add-friend long-press menu built in $69. Id 0 sends a friend
 * request. Id 1 shows a progress dialog and accepts a pending request. Id 2 ignores the stranger:
 * it hides the tip, clears any pending-accept flag and stores an ignore time. Every branch sets
 * isLoadingAccount and dismisses the tip.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.StrangerIgnoreDaoOp;

public class ChatMsgBaseActivity$69$1 implements SingleChoiceContextMenu.ItemChoiceSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity$69 this$1;

    ChatMsgBaseActivity$69$1(ChatMsgBaseActivity$69 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onItemClick(int index) {
        if (!PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "onItemClick(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            StrangerIgnoreDaoOp strangerIgnoreDaoOp;
            switch (index) {
                case 0:
                    // isLoadingAccount is set before each action, as the tip's own action button does. The add-friend tip is dismissed
                    // in every case.
                    this.this$1.activity.isLoadingAccount = true;
                    this.this$1.activity.addFriend(this.this$1.val$account);
                    this.this$1.activity.dismissAddFriendTips();
                    return;
                case 1:
                    this.this$1.activity.isLoadingAccount = true;
                    this.this$1.activity.showProgressDialog("");
                    this.this$1.activity.acceptFriendRequest(this.this$1.val$account);
                    this.this$1.activity.dismissAddFriendTips();
                    return;
                case 2:
                    // The DAO comes from the user-independent cache before any activity state
                    // changes.
                    strangerIgnoreDaoOp = UserIndependentCache.getCacheObj(StrangerIgnoreDaoOp.class);
                    this.this$1.activity.isLoadingAccount = true;
                    this.this$1.activity.dismissAddFriendTips();
                    // The accept flag is cleared for this user id only while a request is pending.
                    if (this.this$1.activity.acceptPending) {
                        strangerIgnoreDaoOp.setStrangerAcceptFlag(this.this$1.val$account.userId, false, true);
                    }
                    // Cleared so that the activity no longer counts the tip as shown.
                    this.this$1.activity.addFriendShown = false;
                    // The ignore time is picked in this order: lastSendTime when positive, else
                    // chatMsgObj.createTime when chatMsgObj exists, else now. For example,
                    // createTime 1000 with lastSendTime 0 stores 1000; lastSendTime 2000 stores
                    // 2000.
                    long currentTime = System.currentTimeMillis();
                    long chatMsgThreshold = currentTime;
                    if (this.this$1.activity.chatMsgObj != null) {
                        chatMsgThreshold = this.this$1.activity.chatMsgObj.createTime;
                    }
                    if (this.this$1.activity.lastSendTime > 0) {
                        chatMsgThreshold = this.this$1.activity.lastSendTime;
                    }
                    strangerIgnoreDaoOp.setStrangerIgnoreTime(this.this$1.val$account.userId, chatMsgThreshold);
                    // This click is logged only for the ignore choice.
                    SpmLogger.spmClick("a21.b331.c955.d2363", null, null, null, null);
                    return;
                // Any other id does nothing.
                default:
                    return;
            }
        }
    }
}
