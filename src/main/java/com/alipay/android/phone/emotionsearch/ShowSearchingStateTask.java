package com.alipay.android.phone.emotionsearch;

final class ShowSearchingStateTask implements Runnable {
    final EmotionSearchActivity activity;

    ShowSearchingStateTask(EmotionSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the progress view with the result list, and presets the searching text for the next
     * load.
     */
    @Override
    public final void run() {
        this.activity.emotionSearchProgress.setVisibility(8);
        this.activity.searchStateLoading.setText(EmotionSearchStrings.emotion_searching);
        this.activity.emotionSearchListView.setVisibility(0);
        this.activity.emotionSearchIcon.setVisibility(0);
        // The go button shows in every state except STATE_RESULT.
        if (this.activity.state == EmotionSearchActivity.STATE_RESULT) {
            this.activity.emotionSearchGo.setVisibility(8);
        } else {
            this.activity.emotionSearchGo.setVisibility(0);
        }
        this.activity.emotionSearchTitle.setVisibility(8);
    }
}
