/*
 * Dismiss listener for a dialog of the discussion chat activity: unless the patch proxy handles
 * the call, it calls access$9800 on the activity and then, only if announceDismissed is set, shows
 * the announce bar again with groupAnnounce.groupMsg and 100.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class DiscussionChatMsgActivity$18
  implements DialogInterface.OnDismissListener
{
  final DiscussionChatMsgActivity activity;

  DiscussionChatMsgActivity$18(DiscussionChatMsgActivity activity)
  {
	  this.activity = activity;
  }

  public static ChangeQuickRedirect redirectTarget;
  
  @Override
  public void onDismiss(DialogInterface dialog)
  {
	  if (!PatchProxy.proxy(new Object[] { dialog }, this, redirectTarget, false, "onDismiss(android.content.DialogInterface)",
			  new Class[] { DialogInterface.class }, Void.TYPE).isSupported) {
		  DiscussionChatMsgActivity.access$9800(this.activity);
		  if (this.activity.announceDismissed)
			  this.activity.showAnnounceBar3(this.activity.groupAnnounce.groupMsg, 100);
	  }
  }
}
