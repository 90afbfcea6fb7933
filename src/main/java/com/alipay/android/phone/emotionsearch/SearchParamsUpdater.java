/*
 * Hot word click handler that stores the clicked word and biz type on the activity, shows the
 * progress view and submits the search.
 */
package com.alipay.android.phone.emotionsearch;

import android.view.View;

import com.alipay.android.phone.emotionsearch.adapter.HotWordClickCallback;

final class SearchParamsUpdater implements HotWordClickCallback {
    final EmotionSearchActivity activity;

    SearchParamsUpdater(EmotionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHotWordClick(String name, String bizType) {
        this.activity.searchText = name;
        this.activity.bizType = bizType;
        // The progress view is made visible before the submit call.
        this.activity.emotionSearchProgress.setVisibility(View.VISIBLE);
        EmotionSearchActivity.submitHotWordSearch(this.activity);
    }
}
