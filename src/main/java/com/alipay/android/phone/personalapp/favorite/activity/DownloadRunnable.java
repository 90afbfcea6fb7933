/*
 * Makes sure audio is prepared, shows the progress dialog and starts the download; prepareAudio
 * runs again if the service is still missing or the item has no link.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.text.TextUtils;

final class DownloadRunnable implements Runnable {
    final FavoriteVocItemActivity activity;

    DownloadRunnable(FavoriteVocItemActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if(!this.activity.isAudioPrepared()) {
            this.activity.prepareAudio();
        }

        if(this.activity.audioService == null || TextUtils.isEmpty(this.activity.collectionItem.link)) {
            this.activity.prepareAudio();
        }

        this.activity.showProgressDialog(null);
        FavoriteVocItemActivity.downloadAudio(this.activity);
    }
}
