/*
 * When an APEditText gains focus, schedules ShowKeyboardRunnable on the comment input 5 ms later
 * to open the soft keyboard; losing focus, or focus on other views, does nothing.
 */
package com.alipay.mobile.group.view.activity;

import android.view.View;

import com.alipay.mobile.commonui.widget.APEditText;

final class FocusListener implements View.OnFocusChangeListener {
    final GroupFeedDetailActivity activity;

    FocusListener(GroupFeedDetailActivity paramGroupFeedDetailActivity) {
        this.activity = paramGroupFeedDetailActivity;
    }

    public final void onFocusChange(View view, boolean gainFocus) {
        if (((view instanceof APEditText)) && (gainFocus)) {
            this.activity.commentEdit.postDelayed(new ShowKeyboardRunnable(this), 5L);
        }
    }
}
