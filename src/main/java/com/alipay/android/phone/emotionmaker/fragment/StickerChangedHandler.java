/*
 * Whenever the adapter reports a sticker change, moves the page to send mode (4) if it was already
 * saved, or to save mode (2) if it was not.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import com.alipay.android.phone.emotionmaker.adapter.EmotionStickerListAdapter;

final class StickerChangedHandler implements EmotionStickerListAdapter.StickerChangedListener {
    final EmotionStickerListFragment fragment;

    StickerChangedHandler(EmotionStickerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStickerChanged() {
        if (this.fragment.saved) {
            this.fragment.updateState(4);
        } else {
            this.fragment.updateState(2);
        }
    }
}
