package com.alipay.android.phone.emotionsearch;

/**
 * Result layout: the edit bar is shown, and the go button and hot words are hidden.
 */
final class ShowResultsTask implements Runnable {
    final EmotionSearchActivity activity;

    ShowResultsTask(EmotionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.emotionSearchGo.setVisibility(8);
        this.activity.emotionSearchBack.setVisibility(0);
        this.activity.sourceTypeIcon.setVisibility(8);
    }
}
