package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Calls access$9700 with true and false, then access$11000, in that order.
 */
public class GroupChatInfoUIActivity$9 implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   final GroupChatInfoUIActivity groupActivity;

   GroupChatInfoUIActivity$9(GroupChatInfoUIActivity activity) {
      this.groupActivity = activity;
   }

   @Override
   public void run() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
         GroupChatInfoUIActivity.access$9700(this.groupActivity, true, false);
         GroupChatInfoUIActivity.access$11000(this.groupActivity);
      }

   }
}
