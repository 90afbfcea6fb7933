/*
 * Click handler for the reload text shown by ShowNetworkErrorTask. It reruns the search with the
 * task's keyword and false as the second argument, then swaps the error title for the progress
 * view.
 */
package com.alipay.android.phone.emotionsearch;

import android.view.View;

final class RetrySearchListener implements View.OnClickListener {
    final ShowNetworkErrorTask task;

    RetrySearchListener(ShowNetworkErrorTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        this.task.activity.search(this.task.keyword, false);
        this.task.activity.emotionSearchTitle.setVisibility(View.GONE);
        this.task.activity.emotionSearchProgress.setVisibility(View.VISIBLE);
        // A null keyword gets the loading text; any other keyword gets the searching text.
        if (this.task.keyword == null) {
            this.task.activity.searchStateLoading.setText(EmotionSearchStrings.emotion_loading);
        } else {
            this.task.activity.searchStateLoading.setText(EmotionSearchStrings.emotion_searching);
        }
    }
}
