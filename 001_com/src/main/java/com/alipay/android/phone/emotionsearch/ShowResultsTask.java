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
        this.activity.goButton.setVisibility(8);
        this.activity.editLayout.setVisibility(0);
        this.activity.hotWordsView.setVisibility(8);
    }
}
