/*
 * Watches the announcement editor. After each change it shows or hides a tip with the remaining
 * character count, and it enables or disables the title-bar publish button. On each change it also
 * passes the newly entered range to ChatSpanUtil. It reads and writes the owning activity's
 * mMaxInputNum, groupAnnouncement, overTipsView, titleBar and editText directly.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.span.ChatSpanUtil;

	public class GroupAnnounEditActivity$2 implements TextWatcher {
	  public static ChangeQuickRedirect changeQuickRedirect;

private final GroupAnnounEditActivity activity;

GroupAnnounEditActivity$2(final GroupAnnounEditActivity activity) {
  super();
  this.activity = activity;
}

@Override
public void afterTextChanged(final Editable s) {
  if (PatchProxy.proxy(new Object[]{s}, this, GroupAnnounEditActivity$2.changeQuickRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported) {
    return;
  }
  // show the remaining-count tip when fewer than 11 characters are left
  if ((null != s) && (s.length() > (activity.mMaxInputNum - 11))) {
    int remainingCount = activity.mMaxInputNum - s.length();
    activity.overTipsView.setVisibility(View.VISIBLE);
    activity.overTipsView.setText(String.format(activity.getString(R.string.announcement_over_tips), remainingCount));
  } else activity.overTipsView.setVisibility(View.GONE);
  // Whitespace-only text disables the button. Fully empty text keeps it enabled only when the
  // screen opened with an announcement, so an existing announcement can still be cleared.
  if (TextUtils.isEmpty(s.toString().trim())
      && (TextUtils.isEmpty(activity.groupAnnouncement) || (s.length() != 0))) activity.titleBar.getGenericButton().setEnabled(false);
  else activity.titleBar.getGenericButton().setEnabled(true);
}

@Override
public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
}

@Override
public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
  if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, GroupAnnounEditActivity$2.changeQuickRedirect, false, "onTextChanged(java.lang.CharSequence,int,int,int)", new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
    return;
  }
  // Only the range just entered (start to start + count) is parsed, using the editor's emoji size.
  // The cast requires the editor's text to be Spannable.
  ChatSpanUtil.parse(activity, (Spannable) s, start, count, activity.editText.getEmojiSize());
}
}
