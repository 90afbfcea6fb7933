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
        this.activity.progressLayout.setVisibility(8);
        this.activity.searchingText.setText(EmotionSearchStrings.emotion_searching);
        this.activity.resultListView.setVisibility(0);
        this.activity.divideView.setVisibility(0);
        // The go button shows in every state except STATE_RESULT.
        if (this.activity.state == EmotionSearchActivity.STATE_RESULT) {
            this.activity.goButton.setVisibility(8);
        } else {
            this.activity.goButton.setVisibility(0);
        }
        this.activity.emptyLayout.setVisibility(8);
    }
}
