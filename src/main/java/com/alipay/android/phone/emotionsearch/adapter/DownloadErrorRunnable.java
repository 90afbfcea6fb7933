/*
 * Runs on the main thread after a failed download: it shows a short toast, puts the item back into
 * a displayable state and redraws that row.
 */
package com.alipay.android.phone.emotionsearch.adapter;

import android.widget.Toast;

import com.alipay.android.phone.emotionsearch.model.EmotionItem;

final  class DownloadErrorRunnable implements Runnable {

    final DownloadCallback2 callback;

    DownloadErrorRunnable(DownloadCallback2 callback2)
    {
        callback = callback2;
    }

    public final void run()
    {
        Toast.makeText(callback.adapter.context.getApplicationContext(), "\u7F51\u7EDC\u4E0D\u7ED9\u529B,\u8BF7\u7A0D\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        // Marking it loaded sends the next bind through bindItem, which shows the placeholder when
        // the item has neither bytes nor a GIF path.
        callback.item.status = EmotionItem.STATUS_LOADED;
        // Clears the flag shared by the whole adapter, not just this row.
        callback.adapter.loading = false;
        callback.adapter.notifyItemChanged(callback.position);
    }
}
