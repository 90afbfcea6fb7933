/*
 * Switches the search screen's views when the soft keyboard appears or disappears. Showing the
 * keyboard hides the result list and shows the hot words view only if hot words exist. Hiding the
 * keyboard hides the hot words, shows the progress view if the list is not visible, and leaves the
 * activity while it is still in the editing state.
 */
package com.alipay.android.phone.emotionsearch;

import android.view.View;

import com.alipay.android.phone.emotionsearch.ui.OnSoftKeyboardListener;
import com.alipay.android.phone.emotionsearch.util.EmotionTracker;

final class HotWordsViewListener implements OnSoftKeyboardListener {
    final EmotionSearchActivity activity;

    HotWordsViewListener(EmotionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShown() {
        if (!this.activity.hotWords.isEmpty()) {
            this.activity.targetIdView.setVisibility(View.VISIBLE);
        } else {
            this.activity.targetIdView.setVisibility(View.GONE);
        }
        this.activity.emotionSearchListView.setVisibility(View.GONE);
    }

    @Override
    public final void onKeyboardHidden() {
        this.activity.targetIdView.setVisibility(View.GONE);
        // 0 is View.VISIBLE, so a list that is invisible or gone brings the progress view back.
        if (this.activity.emotionSearchListView.getVisibility() != 0) {
            this.activity.emotionSearchProgress.setVisibility(View.VISIBLE);
        }
        if (this.activity.state == EmotionSearchActivity.STATE_EDITING) {
            // The exit is tracked before the activity is closed.
            EmotionTracker.onSearchExit();
            this.activity.exitActivity();
        }
    }
}
