/*
 * Runnable that shows the result list and search icon, hides the progress view and title, and
 * resets the loading text to the searching message.
 */
package com.alipay.android.phone.emotionsearch;

import android.view.View;

final class ShowSearchingStateTask implements Runnable {
    final EmotionSearchActivity activity;

    ShowSearchingStateTask(EmotionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.emotionSearchProgress.setVisibility(View.GONE);
        this.activity.searchStateLoading.setText(EmotionSearchStrings.emotion_searching);
        this.activity.emotionSearchListView.setVisibility(View.VISIBLE);
        this.activity.emotionSearchIcon.setVisibility(View.VISIBLE);
        // The go button stays hidden in the result state and is shown in every other state.
        if (this.activity.state == EmotionSearchActivity.STATE_RESULT) {
            this.activity.emotionSearchGo.setVisibility(View.GONE);
        } else {
            this.activity.emotionSearchGo.setVisibility(View.VISIBLE);
        }
        this.activity.emotionSearchTitle.setVisibility(View.GONE);
    }
}
