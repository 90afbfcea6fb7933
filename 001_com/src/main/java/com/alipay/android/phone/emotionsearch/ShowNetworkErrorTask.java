package com.alipay.android.phone.emotionsearch;

/**
 * Drops every held result (list, adapter and cache), so a retry starts empty. Then it shows the
 * network error with a reload action.
 */
final class ShowNetworkErrorTask implements Runnable {
    final String keyword;
    final EmotionSearchActivity activity;

    ShowNetworkErrorTask(EmotionSearchActivity activity, String str) {
        this.activity = activity;
        this.keyword = str;
    }

    @Override
    public final void run() {
        this.activity.resultListView.scrollToPosition(0);
        this.activity.allEmotions.clear();
        this.activity.emotionAdapter.clearItems();
        this.activity.cacheManager.clear();
        this.activity.emptyLayout.setVisibility(0);
        this.activity.resultText.setText(EmotionSearchStrings.network_error);
        this.activity.resultActionText.setText(EmotionSearchStrings.emotion_search_reload);
        // The retry listener keeps this task so it can reuse its keyword.
        this.activity.resultActionText.setOnClickListener(new RetrySearchListener(this));
        this.activity.goButton.setVisibility(8);
        // Null keyword: only the divider is hidden. Otherwise the edit layout comes back and the
        // hot words are hidden.
        if (this.keyword == null) {
            this.activity.divideView.setVisibility(8);
        } else {
            this.activity.editLayout.setVisibility(0);
            this.activity.hotWordsView.setVisibility(8);
        }
    }
}
