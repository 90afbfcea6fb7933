/*
 * Handles confirmation of the group rename dialog by comparing the entered name with
 * groupInfo.groupName. Clearing a non-empty name shows a toast and leaves the dialog open. An
 * unchanged name, or one that is empty on both sides, just hides the keyboard and cancels the
 * dialog. Any other name shows a progress dialog and queues setGroupNameByRpc on urgentExecutor
 * before closing the dialog.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.socialcommonsdk.api.util.CustomDialogUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;

public class GroupChatInfoUIActivity$26 implements CustomDialogUtil.onConfirmCallback {
   public static ChangeQuickRedirect changeQuickRedirect;
   final GroupChatInfoUIActivity groupActivity;

   GroupChatInfoUIActivity$26(GroupChatInfoUIActivity activity) {
      this.groupActivity = activity;
   }

   @Override
   public void onConfirm(String newName, Dialog dialog, EditText editText) {
      if(!PatchProxy.proxy(new Object[]{newName, dialog, editText}, this, changeQuickRedirect, false, "onConfirm(java.lang.String,android.app.Dialog,android.widget.EditText)", new Class[]{String.class, Dialog.class, EditText.class}, Void.TYPE).isSupported) {
         // Example: with groupName "Team", input "" shows the toast, "Team" just closes the
         // dialog, and "Crew" sends the rename.
         if(TextUtils.isEmpty(newName) && !TextUtils.isEmpty(this.groupActivity.groupInfo.groupName)) {
            this.groupActivity.toast(this.groupActivity.getString(R.string.group_chat_name_cannot_empt), 0);
         } else if(newName.equals(this.groupActivity.groupInfo.groupName) || TextUtils.isEmpty(newName) && TextUtils.isEmpty(this.groupActivity.groupInfo.groupName)) {
            KeyBoardUtil.hideKeyBoard(this.groupActivity, editText);
            dialog.cancel();
         } else {
            this.groupActivity.showProgressDialog((String)null);
            // The dialog closes right after the task is queued, without waiting for the RPC.
            this.groupActivity.urgentExecutor.execute(new GroupChatInfoUIActivity$26$1(this, newName));
            KeyBoardUtil.hideKeyBoard(this.groupActivity, editText);
            dialog.cancel();
         }
      }

   }
}
