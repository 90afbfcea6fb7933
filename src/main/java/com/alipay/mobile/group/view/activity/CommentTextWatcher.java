/*
 * Watches the activity's comment input. Each edit is passed to the emotion span parser with the
 * input's emoji size. After each change, the submit button is enabled only when the text holds at
 * least one non-whitespace character.
 */
package com.alipay.mobile.group.view.activity;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;

import com.alipay.mobile.socialcommonsdk.api.util.TLBaseSpanUtil;

final class CommentTextWatcher implements TextWatcher {
    final GroupFeedDetailActivity activity;

    CommentTextWatcher(GroupFeedDetailActivity paramGroupFeedDetailActivity) {
        this.activity = paramGroupFeedDetailActivity;
    }

    public final void afterTextChanged(Editable s) {
        // The trimmed length is checked, so input of only spaces or newlines, e.g. "  ", still
        // leaves the button disabled.
        if (this.activity.commentEdit.getText().toString().trim().length() == 0) {
            this.activity.submitButton.setEnabled(false);
            return;
        }
        this.activity.submitButton.setEnabled(true);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        TLBaseSpanUtil.parseEmotionEdit(this.activity, (Spannable) s, start, count, this.activity.commentEdit.getEmojiSize());
    }
}
