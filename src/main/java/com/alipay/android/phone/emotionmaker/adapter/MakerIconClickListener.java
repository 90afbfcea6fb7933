/*
 * Click handler created on each bind; it selects its stored position in the icon adapter, which
 * highlights it and reports it to the listener.
 */
package com.alipay.android.phone.emotionmaker.adapter;

import android.view.View;

final class MakerIconClickListener implements View.OnClickListener {
    final int position;
    final EmotionMakerIconAdapter adapter;

    MakerIconClickListener(EmotionMakerIconAdapter emotionMakerIconAdapter, int index) {
        adapter = emotionMakerIconAdapter;
        position = index;
    }

    @Override
    public final void onClick(View view) {
        adapter.setSelectedIndex(position);
    }
}
