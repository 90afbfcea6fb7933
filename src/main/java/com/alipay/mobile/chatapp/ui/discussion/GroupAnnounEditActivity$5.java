/*
 * Confirm action for publishing: shows a progress dialog, then starts the request with the text
 * captured when the publish button was clicked.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

	public class GroupAnnounEditActivity$5 implements DialogInterface.OnClickListener {
	  public static ChangeQuickRedirect changeQuickRedirect;

private final GroupAnnounEditActivity activity;

private final String content;

GroupAnnounEditActivity$5(final GroupAnnounEditActivity activity,
    final String content) {
  super();
  this.activity = activity;
  this.content = content;
}

@Override
public void onClick(final DialogInterface dialog, final int which) {
  if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, GroupAnnounEditActivity$5.changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
    return;
  }
  // The dialog must be shown before the request starts, because releaseGroupAnnouncement dismisses
  // it once the RPC returns and also on RpcException.
  activity.showProgressDialog(null);
  activity.releaseGroupAnnouncement(content);
}
}
