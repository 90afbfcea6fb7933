/*
 * Starts the audio download for the activity's favorite item and routes the result back into the
 * activity. It first reloads the item, then passes the item's link to the audio service. From the
 * callback it either hands the downloaded info to the activity or reports the error, and both
 * outcomes dismiss the progress dialog.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.mobile.framework.AlipayApplication;

final class AudioDownloadRunnable implements Runnable {
    final FavoriteVocItemActivity activity;

    AudioDownloadRunnable(FavoriteVocItemActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // The record returned by the query replaces the activity's item, so the link read next and
        // later activity code use the reloaded copy.
        this.activity.collectionItem = this.activity.collectionDao.queryCollection(this.activity.collectionItem);
        String url = this.activity.collectionItem.link;
        this.activity.audioService.submitAudioDownloadTask(url, new APAudioDownloadCallback() {
            public final void onDownloadError(APAudioInfo audioInfo, APAudioDownloadRsp rsp) {
                AudioDownloadRunnable.this.activity.dismissProgressDialog();
                int code = rsp.getRetCode();
                // A return code of 4 shows the no-result message and deletes the item; any other
                // code only shows the download error.
                if (code == 4) {
                    Toast.makeText(AlipayApplication.getInstance().getApplicationContext(), AudioDownloadRunnable.this.activity.getString(R.string.save_no_result), Toast.LENGTH_SHORT).show();
                    FavoriteVocItemActivity.deleteItem(AudioDownloadRunnable.this.activity);
                } else {
                    AudioDownloadRunnable.this.activity.toast(AudioDownloadRunnable.this.activity.getString(R.string.save_download_error), 0);
                }

            }

            public final void onDownloadFinished(APAudioInfo info) {
                // Set before onAudioDownloaded runs, so that call already sees the new info.
                AudioDownloadRunnable.this.activity.audioInfo = info;
                AudioDownloadRunnable.this.activity.dismissProgressDialog();
                FavoriteVocItemActivity.onAudioDownloaded(AudioDownloadRunnable.this.activity);
            }

            public final void onDownloadStart(APAudioInfo audioInfo) {
            }
        }, "Favorite_20000245");
    }
}
