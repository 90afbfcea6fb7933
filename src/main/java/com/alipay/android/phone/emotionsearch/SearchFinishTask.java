/*
 * Runnable that pushes the activity's collected emotions into the result adapter after a search
 * and scrolls the list back to the top.
 */
package com.alipay.android.phone.emotionsearch;

import com.alipay.mobile.common.logging.LogCatLog;

final class SearchFinishTask implements Runnable {
    final String keyword;
    final EmotionSearchActivity activity;

    SearchFinishTask(EmotionSearchActivity activity, String str) {
        this.activity = activity;
        this.keyword = str;
    }

    @Override
    public final void run() {
        this.activity.emotionAdapter.setItems(this.activity.allEmotions);
        this.activity.emotionSearchListView.scrollToPosition(0);
        // Only a search with a null keyword refreshes the hot words.
        if (this.keyword == null) {
            // At most six hot words are shown: with 10 hot words this gives subList(0, 6), and
            // with 4 it gives subList(0, 4), so the bound never exceeds the list size.
            int finalNum = Math.min(this.activity.hotWords.size(), 6);
            LogCatLog.d("MyLayoutManager", "onSearchEmotionFinish ... Hotwords: " + this.activity.hotWords.size());
            this.activity.hotWordAdapter.updateHotWords(this.activity.hotWords.subList(0, finalNum));
            this.activity.hotWordAdapter.notifyDataSetChanged();
        }
        // An empty result shows the title (0 is View.VISIBLE) with the no-result text, clears the
        // action text and hides the progress view (8 is View.GONE).
        if (this.activity.allEmotions.isEmpty()) {
            this.activity.emotionSearchTitle.setVisibility(0);
            this.activity.emotionSearchResult.setText(EmotionSearchStrings.emotion_search_no_result);
            this.activity.emotionHotId.setText("");
            this.activity.emotionSearchProgress.setVisibility(8);
        }
    }
}
