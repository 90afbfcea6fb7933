/*
 * Runnable that switches the header to the result layout: it hides the go button and the source
 * type icon and shows the back button.
 */
package com.alipay.android.phone.emotionsearch;

import android.view.View;

final class ShowResultsTask implements Runnable {
    final EmotionSearchActivity activity;

    ShowResultsTask(EmotionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.emotionSearchGo.setVisibility(View.GONE);
        this.activity.emotionSearchBack.setVisibility(View.VISIBLE);
        this.activity.sourceTypeIcon.setVisibility(View.GONE);
    }
}
