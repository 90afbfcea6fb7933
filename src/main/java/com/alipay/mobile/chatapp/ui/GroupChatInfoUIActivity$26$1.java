package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Runnable that passes the confirmed group name to setGroupNameByRpc. It does nothing when the patch
 * proxy takes the call.
 */
public class GroupChatInfoUIActivity$26$1 implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   final GroupChatInfoUIActivity$26 parent;
   final String val$newName;

   GroupChatInfoUIActivity$26$1(GroupChatInfoUIActivity$26 parent, String newName) {
      this.parent = parent;
      this.val$newName = newName;
   }

   @Override
   public void run() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
         this.parent.groupActivity.setGroupNameByRpc(this.val$newName);
      }

   }
}
