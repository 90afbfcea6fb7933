/*
 * Runnable that puts the screen into the network error state after a failed search. It empties the
 * activity's emotion list and the adapter, cancels pending cache loads, and shows the error title
 * with a reload action. It then sets the header icons according to whether a keyword was searched.
 */
package com.alipay.android.phone.emotionsearch;

import android.view.View;

final class ShowNetworkErrorTask implements Runnable {
    final String keyword;
    final EmotionSearchActivity activity;

    ShowNetworkErrorTask(EmotionSearchActivity activity, String str) {
        this.activity = activity;
        this.keyword = str;
    }

    @Override
    public final void run() {
        this.activity.emotionSearchListView.scrollToPosition(0);
        // The activity list, the adapter items and the pending cache loads are all dropped here,
        // one after another.
        this.activity.allEmotions.clear();
        this.activity.emotionAdapter.clearItems();
        this.activity.cacheManager.cancelAllLoads();
        this.activity.emotionSearchTitle.setVisibility(View.VISIBLE);
        this.activity.emotionSearchResult.setText(EmotionSearchStrings.network_error);
        this.activity.emotionHotId.setText(EmotionSearchStrings.emotion_search_reload);
        // A new RetrySearchListener replaces any earlier click listener and holds this task so the
        // retry reuses its keyword.
        this.activity.emotionHotId.setOnClickListener(new RetrySearchListener(this));
        this.activity.emotionSearchGo.setVisibility(View.GONE);
        // With a null keyword only the search icon is hidden; otherwise the back button appears
        // and the source type icon is hidden.
        if (this.keyword == null) {
            this.activity.emotionSearchIcon.setVisibility(View.GONE);
        } else {
            this.activity.emotionSearchBack.setVisibility(View.VISIBLE);
            this.activity.sourceTypeIcon.setVisibility(View.GONE);
        }
    }
}
