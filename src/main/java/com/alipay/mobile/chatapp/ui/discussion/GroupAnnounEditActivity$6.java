/*
 * Exit action of the discard-changes prompt raised by the back button. It leaves through
 * onBackPressed without publishing, so the edited text is dropped.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

	public class GroupAnnounEditActivity$6 implements DialogInterface.OnClickListener {
	  public static ChangeQuickRedirect changeQuickRedirect;

private final GroupAnnounEditActivity activity;

GroupAnnounEditActivity$6(final GroupAnnounEditActivity activity) {
  super();
  this.activity = activity;
}

@Override
public void onClick(final DialogInterface dialog, final int which) {
  if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, GroupAnnounEditActivity$6.changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
    return;
  }
  // The cancel button of that prompt has no listener, so choosing it keeps the editor open with
  // the text intact.
  activity.onBackPressed();
}
}
