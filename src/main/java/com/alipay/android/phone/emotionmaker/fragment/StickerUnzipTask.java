/*
 * Unzips a sticker package archive on an AsyncTask background thread into the package directory,
 * both paths derived from the fragment's packageBrief fid. On the main thread, a failed unzip
 * posts UnzipErrorRunnable. A successful unzip loads the stickers and refreshes the list, but only
 * while the fragment's view is not destroyed.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import android.os.AsyncTask;

import com.alipay.android.phone.emotionmaker.util.StickerManager;
import com.alipay.mobile.common.helper.ZipHelper;
import com.alipay.mobile.common.logging.LogCatLog;

final class StickerUnzipTask extends AsyncTask {
    final EmotionStickerListFragment fragment;

    StickerUnzipTask(EmotionStickerListFragment emotionStickerListFragment) {
        this.fragment = emotionStickerListFragment;
    }

    /**
     * The byte argument is ignored; this only delegates to the one-argument constructor.
     */
    StickerUnzipTask(EmotionStickerListFragment emotionStickerListFragment, byte b) {
        this(emotionStickerListFragment);
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return ZipHelper.unZip(StickerManager.getZipPath(this.fragment.packageBrief.getPackageFid()), StickerManager.getPackageDir(this.fragment.packageBrief.getPackageFid()));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        LogCatLog.d("EmotionSticker", "Page" + this.fragment.pageIndex + " unzip result: " + bool + ", isDestroyView: " + this.fragment.destroyed);
        // A null or false result counts as failure, and the error runnable is posted even when the
        // fragment's view is destroyed.
        if (bool == null || !bool.booleanValue()) {
            this.fragment.postToUiThread(new UnzipErrorRunnable(this));
        } else if (!this.fragment.destroyed) {
            this.fragment.loadStickers();
            this.fragment.refreshList();
        }
    }
}
