/*
 * Handles touch events from the emotion result list for EmotionSearchActivity, working directly on
 * the activity's fields and its adapter. A click marks the item as sending and sets the adapter's
 * loading flag. It then either downloads a cloud file through the adapter's file service or hands
 * the item straight to the adapter's callback. A long press builds and shows the tips popup and
 * freezes list scrolling. Dragging moves the popup to the item under the finger, and lifting the
 * finger restores scrolling and dismisses the popup.
 */
package com.alipay.android.phone.emotionsearch;

import android.view.View;

import com.alipay.android.phone.emotionsearch.adapter.DownloadCallback2;
import com.alipay.android.phone.emotionsearch.adapter.ItemRefreshRunnable;
import com.alipay.android.phone.emotionsearch.adapter.SearchResultAdapter2;
import com.alipay.android.phone.emotionsearch.model.EmotionItem;
import com.alipay.android.phone.emotionsearch.util.ItemActionListener;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class EmotionClickListener implements ItemActionListener {
    final EmotionSearchActivity activity;

    EmotionClickListener(EmotionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTouchUp() {
        // Undoes the scroll lock set in onItemLongPress, and does so whether or not a popup
        // exists.
        this.activity.emotionSearchLayoutManager.scrollEnabled = true;
        if (this.activity.tipsPopup != null) {
            this.activity.tipsPopup.dismiss();
        }
    }

    @Override
    public final void onItemClick(int position) {
        if (this.activity.emotionAdapter != null) {
            SearchResultAdapter2 adapter = this.activity.emotionAdapter;
            // The loading flag admits one send at a time: it is set below, and clicks are ignored
            // while it stays true.
            if (!adapter.loading) {
                EmotionItem item = adapter.getItem(position);
                LogCatLog.d("EmotionSearch", "emotionSearchImage click : " + position);
                // Without a callback the click does nothing: no state change and no download.
                if (adapter.callback != null) {
                    // Schedules an ItemRefreshRunnable for this row 500 ms from now; by then
                    // sendState and loading have already been set below.
                    adapter.handler.postDelayed(new ItemRefreshRunnable(adapter, item, position), 500L);
                    item.sendState = EmotionItem.SEND_STATE_SENDING;
                    adapter.loading = true;
                    // Cloud-hosted emotions are downloaded before they are sent
                    if (item.isCloudFile()) {
                        LoggerFactory.getTraceLogger().debug("EmotionSearch", "SourceLocation:" + item.cloudId);
                        LoggerFactory.getTraceLogger().debug("EmotionSearch", "ThumbUrl: " + item.thumbUrl);
                        APFileReq req = new APFileReq();
                        req.setCloudId(item.cloudId);
                        // DownloadCallback2 is given the same adapter, item and position, so the
                        // result can be matched back to this row.
                        adapter.fileService.downLoad(req, new DownloadCallback2(adapter, item, position), "SOCIAL.GIF");
                    } else {
                        // Items that are not cloud files skip the download, and the callback gets
                        // null as its second argument.
                        adapter.callback.onImageDownloaded(item, null, position);
                    }
                }
            }
        }
    }

    @Override
    public final void onItemLongPress(View view, int position) {
        // The popup is created before scrolling is frozen and before it is shown for the pressed
        // view.
        EmotionSearchActivity.createTipsPopup(this.activity);
        this.activity.emotionSearchLayoutManager.scrollEnabled = false;
        EmotionSearchActivity.showTipsPopup(this.activity, view, position);
    }

    @Override
    public final void onItemDrag(View view, int position) {
        // Does not call createTipsPopup, so it relies on the popup made during the long press.
        EmotionSearchActivity.showTipsPopup(this.activity, view, position);
    }
}
