/*
 * Handles the title-bar publish button. It takes a snapshot of the editor text and picks publish
 * or clear wording for a confirmation dialog. It then hands the snapshot to
 * GroupAnnounEditActivity$5, which sends it if the user confirms.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.text.TextUtils;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;

	public class GroupAnnounEditActivity$4 implements View.OnClickListener {
	  public static ChangeQuickRedirect changeQuickRedirect;

private final GroupAnnounEditActivity activity;

GroupAnnounEditActivity$4(final GroupAnnounEditActivity activity) {
  super();
  this.activity = activity;
}

@Override
public void onClick(final View v) {
  if (PatchProxy.proxy(new Object[]{v}, this, GroupAnnounEditActivity$4.changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
    return;
  }
  final String content = activity.editText.getText().toString();
  String promptText = activity.getString(R.string.confirm_announcement);
  String buttonText = activity.getString(R.string.announcement);
  // Empty text means the current announcement is being removed, so the prompt and button use the
  // clear strings. The empty string is still what gets sent.
  if (TextUtils.isEmpty(content)) {
    promptText = activity.getString(R.string.confirm_clear_announcement);
    buttonText = activity.getString(R.string.clear);
  }
  activity.alert(null, promptText,
      buttonText, new GroupAnnounEditActivity$5(activity, content),
      activity.getString(R.string.cancel), null,
      false);
}
}
