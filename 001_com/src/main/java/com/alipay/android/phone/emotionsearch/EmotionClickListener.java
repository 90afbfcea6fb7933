package com.alipay.android.phone.emotionsearch;

import android.view.View;

import com.alipay.android.phone.emotionsearch.adapter.EmotionAdapter;
import com.alipay.android.phone.emotionsearch.adapter.EmotionDownloadCallback;
import com.alipay.android.phone.emotionsearch.adapter.ShowSendLoadingTask;
import com.alipay.android.phone.emotionsearch.model.EmotionItem;
import com.alipay.android.phone.emotionsearch.util.ItemActionListener;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Routes gestures on result items to the activity. A tap sends the emotion. A long press or drag
 * shows the tips for the item.
 */
final class EmotionClickListener implements ItemActionListener {
    final EmotionSearchActivity activity;

    EmotionClickListener(EmotionSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Turns scrolling back on, which onItemLongPress turned off, and dismisses any open tips once
     * the finger lifts.
     */
    @Override
    public final void onTouchUp() {
        this.activity.layoutManager.scrollEnabled = true;
        if (this.activity.tipsPopup != null) {
            this.activity.tipsPopup.dismiss();
        }
    }

    @Override
    public final void onItemClick(int position) {
        if (this.activity.emotionAdapter != null) {
            EmotionAdapter adapter = this.activity.emotionAdapter;
            // Only one send may run at a time. While isSending is true, further taps are ignored.
            if (!adapter.isSending) {
                EmotionItem item = adapter.getItem(position);
                LogCatLog.d("EmotionSearch", "emotionSearchImage click : " + position);
                // Without a sendListener nothing is marked as sending, so the tap does nothing.
                if (adapter.sendListener != null) {
                    // ShowSendLoadingTask runs 500 ms later, not at once. The sending state below
                    // is already set by the time it runs.
                    adapter.handler.postDelayed(new ShowSendLoadingTask(adapter, item, position), 500L);
                    item.sendState = EmotionItem.SEND_STATE_SENDING;
                    adapter.isSending = true;
                    // Cloud-hosted emotions are downloaded before they are sent
                    if (item.isCloudFile()) {
                        LoggerFactory.getTraceLogger().debug("EmotionSearch", "SourceLocation:" + item.cloudId);
                        LoggerFactory.getTraceLogger().debug("EmotionSearch", "ThumbUrl: " + item.thumbUrl);
                        APFileReq req = new APFileReq();
                        req.setCloudId(item.cloudId);
                        // EmotionDownloadCallback gets the same item and position for the download
                        // result.
                        adapter.fileService.downLoad(req, new EmotionDownloadCallback(adapter, item, position), "SOCIAL.GIF");
                    } else {
                        // Non-cloud items go straight to onSend, with null as the second argument.
                        adapter.sendListener.onSend(item, null, position);
                    }
                }
            }
        }
    }

    /**
     * Scrolling is frozen until onTouchUp, so moving the finger reaches onItemDrag instead of
     * scrolling the list.
     */
    @Override
    public final void onItemLongPress(View view, int position) {
        this.activity.startLongPress();
        this.activity.layoutManager.scrollEnabled = false;
        this.activity.showTips(view, position);
    }

    @Override
    public final void onItemDrag(View view, int position) {
        this.activity.showTips(view, position);
    }
}
