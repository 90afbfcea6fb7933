package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Runnable that passes newName (the background image id) to onSetBg. It does nothing when the
 * patch proxy takes the call.
 */
public class GroupChatInfoUIActivity$7 implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   final String val$newName;
   final GroupChatInfoUIActivity groupActivity;

   GroupChatInfoUIActivity$7(GroupChatInfoUIActivity activity, String newName) {
      this.groupActivity = activity;
      this.val$newName = newName;
   }

   @Override
   public void run() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
         this.groupActivity.onSetBg(this.val$newName);
      }

   }
}
