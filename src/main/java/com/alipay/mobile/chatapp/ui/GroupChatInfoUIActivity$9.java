/*
 * Runnable that redraws the group info screen through the activity and then starts its observer
 * registration; the patch proxy can replace the whole run.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Calls refreshUi with true and false, then registerDateObserver, in that order.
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
         // Skipped together with the registration when the patch proxy takes the call.
         this.groupActivity.refreshUi(true, false);
         this.groupActivity.registerDateObserver();
      }

   }
}
