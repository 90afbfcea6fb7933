/*
 * Handles confirmation of the group nickname dialog. Only when the entered nickname differs from
 * groupInfo.nickInGroup does it show a progress dialog and queue setNickNameInGroupByRpc on
 * urgentExecutor. Unlike the rename handler, it neither hides the keyboard nor cancels the dialog.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.socialcommonsdk.api.util.CustomDialogUtil;

public class GroupChatInfoUIActivity$27 implements CustomDialogUtil.onConfirmCallback {
   public static ChangeQuickRedirect changeQuickRedirect;
   final GroupChatInfoUIActivity groupActivity;

   GroupChatInfoUIActivity$27(GroupChatInfoUIActivity activity) {
      this.groupActivity = activity;
   }

   @Override
   public void onConfirm(String newNick, Dialog dialog, EditText editText) {
      // Example: an empty nick with empty input does nothing; nick "Amy" with input "" sends an
      // empty nickname; an empty nick with input "Amy" sends "Amy".
      if(!PatchProxy.proxy(new Object[]{newNick, dialog, editText}, this, changeQuickRedirect, false, "onConfirm(java.lang.String,android.app.Dialog,android.widget.EditText)", new Class[]{String.class, Dialog.class, EditText.class}, Void.TYPE).isSupported && (TextUtils.isEmpty(this.groupActivity.groupInfo.nickInGroup) && !TextUtils.isEmpty(newNick) || !TextUtils.isEmpty(this.groupActivity.groupInfo.nickInGroup) && !this.groupActivity.groupInfo.nickInGroup.equals(newNick))) {
         this.groupActivity.showProgressDialog((String)null);
         this.groupActivity.urgentExecutor.execute(new GroupChatInfoUIActivity$27$1(this, newNick));
      }

   }
}
