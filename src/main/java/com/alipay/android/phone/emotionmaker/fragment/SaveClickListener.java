/*
 * Handles the save/send button according to the fragment's state. In STATE_TO_SAVE (2) it starts
 * composing and saving; in STATE_SAVE_FINISH (4) it shares the saved package to chat. Clicks in
 * any other state do nothing.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.emotionmaker.R;
import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;
import com.alipay.android.phone.emotionmaker.util.GifEncodeTask;
import com.alipay.android.phone.emotionmaker.util.LogUtil;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.concurrent.CountDownLatch;

final class SaveClickListener implements View.OnClickListener {
    final EmotionStickerListFragment fragment;

    SaveClickListener(EmotionStickerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.state == 2) {
            // Moving to STATE_SAVING first means that a second tap while saving matches neither
            // branch.
            this.fragment.updateState(3);

            ((BaseFragmentActivity) this.fragment.getActivity()).showProgressDialog(this.fragment.getString(R.string.emotion_saving));

            // The latch holds one count per sticker item: 6 items start 6 GifEncodeTasks, and the
            // ComposeFinishCallback that brings the count to zero builds the package.
            CountDownLatch countDownLatch = new CountDownLatch(this.fragment.stickerItems.size());
            for (EmotionStickerListItem e : this.fragment.stickerItems) {
                GifEncodeTask g = new GifEncodeTask(this.fragment.faceId, e,
                    new ComposeFinishCallback(this, countDownLatch));
                BackgroundExecutor.execute(g);
            }

            LogUtil.logSaveClick(this.fragment.stickerSet.stickerSetId);
        } else if (this.fragment.state == 4) {
            // When no chat service was found, only the click is logged.
            if (this.fragment.chatService != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("shareType", 256);
                bundle.putString("act", "emotion");
                bundle.putString("packageId", this.fragment.packageId);
                this.fragment.chatService.shareMessage(bundle, null, null);
            }

            LogUtil.logSendClick(this.fragment.stickerSet.stickerSetId);
        }
    }
}
