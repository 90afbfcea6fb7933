/*
 * Runnable that installs freshly loaded group data into the activity and redraws it. With non-null
 * info it replaces groupInfo and reorders members. It then swaps in the given account, taking its
 * group nickname from the new info, and calls refreshUi.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

public class GroupChatInfoUIActivity$6 implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   final boolean val$refreshFlag;
   final ContactAccount val$account;
   final GroupChatInfoUIActivity groupActivity;
   final GroupInfo val$info;

   GroupChatInfoUIActivity$6(GroupChatInfoUIActivity activity, GroupInfo info, ContactAccount account, boolean refreshFlag) {
      this.groupActivity = activity;
      this.val$info = info;
      this.val$account = account;
      this.val$refreshFlag = refreshFlag;
   }

   @Override
   public void run() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
         // A null info goes to disableAllItem and leaves groupInfo and myAccount untouched.
         if(this.val$info == null) {
            this.groupActivity.disableAllItem();
         } else {
            this.groupActivity.groupInfo = this.val$info;
            // groupInfo is assigned before orderMembers runs and before nickInGroup is read below,
            // so both see the new info.
            this.groupActivity.orderMembers();
            // A null account keeps the current myAccount, whose groupNickName is then not updated.
            if(this.val$account != null) {
               this.groupActivity.myAccount = this.val$account;
               // Writes into the passed account object itself, which myAccount now refers to.
               this.groupActivity.myAccount.groupNickName = this.groupActivity.groupInfo.nickInGroup;
            }

            // refreshUi gets false plus the caller's refreshFlag, only on the non-null path.
            this.groupActivity.refreshUi(false, this.val$refreshFlag);
         }
      }

   }
}
