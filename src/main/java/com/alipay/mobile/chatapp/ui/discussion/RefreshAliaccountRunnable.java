package com.alipay.mobile.chatapp.ui.discussion;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;

public class RefreshAliaccountRunnable
  implements Runnable
{
  final DiscussionChatMsgActivity activity;
  final DiscussionAccount account;

  RefreshAliaccountRunnable(DiscussionChatMsgActivity activity, DiscussionAccount account)
  {
	  this.activity = activity;
	  this.account = account;
  }

  public static ChangeQuickRedirect redirectTarget;

  @Override
  public void run() {
	  // Runs the activity's refreshAliaccountAndRefreshList with the account captured at
	  // construction, unless the patch proxy reports it already handled this call.
	  if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported)
		  this.activity.refreshAliaccountAndRefreshList(this.account);
  }
}
