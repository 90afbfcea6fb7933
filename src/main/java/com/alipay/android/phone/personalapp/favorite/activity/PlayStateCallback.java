/*
 * Receives playback events for the activity and resets its play state when playback completes or
 * fails. The reset is skipped if the activity is already finishing, and start and cancel events
 * are ignored.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioPlayRsp;

final class PlayStateCallback implements APAudioPlayCallback {
    final FavoriteVocItemActivity activity;

    PlayStateCallback(FavoriteVocItemActivity activity) {
        this.activity = activity;
    }

    /**
     * A cancel leaves the play state as it is.
     */
    public final void onPlayCancel(APAudioInfo info) {
    }

    public final void onPlayCompletion(APAudioInfo info) {
        if (!this.activity.isFinishing()) {
            FavoriteVocItemActivity.resetPlayState(this.activity);
        }

    }

    public final void onPlayError(APAudioPlayRsp rsp) {
        if (!this.activity.isFinishing()) {
            FavoriteVocItemActivity.resetPlayState(this.activity);
        }

    }

    public final void onPlayStart(APAudioInfo info) {
    }
}
