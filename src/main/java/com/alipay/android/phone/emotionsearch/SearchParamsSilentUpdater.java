/*
 * Hot word click handler that stores the clicked word and its biz type on the activity and submits
 * the search, without showing the progress view as SearchParamsUpdater does.
 */
package com.alipay.android.phone.emotionsearch;

import com.alipay.android.phone.emotionsearch.adapter.HotWordClickCallback;

final class SearchParamsSilentUpdater implements HotWordClickCallback {
    final EmotionSearchActivity activity;

    SearchParamsSilentUpdater(EmotionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHotWordClick(String name, String bizType) {
        this.activity.searchText = name;
        this.activity.bizType = bizType;
        // The fields must be set first, because submitHotWordSearch is given only the activity.
        EmotionSearchActivity.submitHotWordSearch(this.activity);
    }
}
