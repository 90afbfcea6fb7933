/*
 * Reacts to a follow-up operation on a list of contact accounts by asking the group chat activity
 * to remove those members. For operation code 1 with a non-null list, it gathers each account's
 * userId in list order. It then passes both the id list and the original accounts to
 * deleteMultiMembersByRpc. The result is false whenever the body runs.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupChatInfoUIActivity$25 implements NextOperationCallback {
   public static ChangeQuickRedirect changeQuickRedirect;
   final GroupChatInfoUIActivity groupActivity;

   GroupChatInfoUIActivity$25(GroupChatInfoUIActivity activity) {
      this.groupActivity = activity;
   }

   @Override
   public boolean handleNextOperation(int operation, Activity activity, View view, List<ContactAccount> accounts) {
      // When the patch proxy reports isSupported, its boxed Boolean is returned and the body is
      // skipped.
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(operation), activity, view, accounts}, this, changeQuickRedirect, false, "handleNextOperation(int,android.app.Activity,android.view.View,java.util.List)", new Class[]{Integer.TYPE, Activity.class, View.class, List.class}, Boolean.TYPE);
      boolean handled;
      if(proxyResult.isSupported) {
         handled = ((Boolean)proxyResult.result).booleanValue();
      } else {
         handled = false;
         if(1 == operation && accounts != null) {
            // An empty accounts list still reaches deleteMultiMembersByRpc, with an empty id list.
            ArrayList userIds = new ArrayList();
            Iterator iterator = accounts.iterator();

            while(iterator.hasNext()) {
               userIds.add(((ContactAccount)iterator.next()).userId);
            }

            this.groupActivity.deleteMultiMembersByRpc(userIds, accounts);
            handled = false;
         }
      }

      return handled;
   }
}
