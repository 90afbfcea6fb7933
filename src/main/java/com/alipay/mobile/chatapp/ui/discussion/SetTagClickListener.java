/*
 * Click handler for a tag option: it sends the clicked view's text to the activity's setTagsByRpc
 * and then dismisses tagsDialog when one exists.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.view.View;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class SetTagClickListener
  implements View.OnClickListener
{
  final DiscussionChatMsgActivity activity;

  SetTagClickListener(DiscussionChatMsgActivity activity)
  {
	  this.activity = activity;
  }

  public static ChangeQuickRedirect redirectTarget;
  
  @Override
  public void onClick(View view) {
	  if (!PatchProxy.proxy(new Object[] { view }, this, redirectTarget, false, "onClick(android.view.View)",
			  new Class[] { View.class }, Void.TYPE).isSupported) {
		  // The clicked view must be a TextView; its current text is the tag passed on.
		  String str = ((TextView) view).getText().toString();
		  this.activity.setTagsByRpc(str);
		  if (this.activity.tagsDialog != null) {
			  this.activity.tagsDialog.dismiss();
		  }
	  }
  }
}
