/*
 * Handles the title-bar back button. If the editor text differs from the announcement the screen
 * opened with, a confirmation is shown whose exit button (GroupAnnounEditActivity$6) leaves the
 * screen; otherwise the screen is left at once.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.text.TextUtils;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;

	public class GroupAnnounEditActivity$3 implements View.OnClickListener {
	  public static ChangeQuickRedirect changeQuickRedirect;

private final GroupAnnounEditActivity activity;

GroupAnnounEditActivity$3(final GroupAnnounEditActivity activity) {
  super();
  this.activity = activity;
}

@Override
public void onClick(final View v) {
  if (PatchProxy.proxy(new Object[]{v}, this, GroupAnnounEditActivity$3.changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
    return;
  }
  // TextUtils.equals compares characters, so an Editable holding the same text as the original
  // String counts as unchanged.
  if (!TextUtils.equals(activity.editText.getText(), activity.groupAnnouncement)) {
    activity.alert(null, activity.getString(R.string.confirm_exit_edit), activity.getString(R.string.exit),
        new GroupAnnounEditActivity$6(activity),
        activity.getString(R.string.cancel), null,
        false);
  } else activity.onBackPressed();
}
}
