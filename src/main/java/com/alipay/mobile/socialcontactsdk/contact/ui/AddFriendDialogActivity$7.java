/*
 * Text watcher on the add-friend message field. After each edit it caps the message at 40 words,
 * as counted by StringUtil.getWordCount, by cutting characters off the end.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.socialcommonsdk.api.util.StringUtil;

public class AddFriendDialogActivity$7 implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AddFriendDialogActivity val$activity;
    final APEditText val$text;

    AddFriendDialogActivity$7(AddFriendDialogActivity addFriendDialogActivity, APEditText aPEditText) {
        this.val$activity = addFriendDialogActivity;
        this.val$text = aPEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported) {
            int wcnt = StringUtil.getWordCount(s.toString());
            // Trim the input from the end until it is at most 40 words long
            if (wcnt > 40) {
                StringBuilder builder = new StringBuilder(s);
                // Deletes one trailing character per pass and recounts. If the text counts as 41
                // words, characters are removed one at a time until the count first reaches 40, so
                // partial words may remain.
                while (wcnt > 40) {
                    builder.delete(builder.length() - 1, builder.length());
                    wcnt = StringUtil.getWordCount(builder.toString());
                }
                // setText re-enters afterTextChanged on this watcher. The second pass sees at most
                // 40 words and changes nothing, so the calls do not repeat.
                this.val$text.setText(builder.toString());
                // setText resets the cursor, so it is put back at the end of the trimmed text.
                this.val$text.setSelection(builder.length());
            }
        }
    }
}
