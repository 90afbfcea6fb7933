/*
 * Runnable that stores newly loaded group data and the account in the activity without redrawing
 * anything.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

/**
 * Works like the non-null path of GroupChatInfoUIActivity$6, without the refreshUi call. A null
 * info does nothing at all.
 */
public class GroupChatInfoUIActivity$8 implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   final ContactAccount val$account;
   final GroupChatInfoUIActivity groupActivity;
   final GroupInfo val$info;

   GroupChatInfoUIActivity$8(GroupChatInfoUIActivity activity, GroupInfo info, ContactAccount account) {
      this.groupActivity = activity;
      this.val$info = info;
      this.val$account = account;
   }

   @Override
   public void run() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
         if(this.val$info != null) {
            // Set before orderMembers runs and before nickInGroup is copied, so both use the new
            // info.
            this.groupActivity.groupInfo = this.val$info;
            this.groupActivity.orderMembers();
            // With a null account the previous myAccount stays, and its groupNickName is left as
            // it was even if nickInGroup changed.
            if(this.val$account != null) {
               this.groupActivity.myAccount = this.val$account;
               // The copy mutates the passed ContactAccount instance that myAccount now refers to.
               this.groupActivity.myAccount.groupNickName = this.groupActivity.groupInfo.nickInGroup;
            }
         }

      }
   }
}
