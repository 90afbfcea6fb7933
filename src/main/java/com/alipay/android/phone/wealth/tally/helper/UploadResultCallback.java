/*
 * Receives upload events from the multimedia image service and records the outcome in the
 * UploadResult it was created with, which compressAndUpload reads after the upload call. Only
 * onSuccess writes to that result; errors, progress and start are just logged, so a failed upload
 * leaves url null.
 */
package com.alipay.android.phone.wealth.tally.helper;

import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.wealth.tally.util.TallyLog;

final class UploadResultCallback implements APImageUploadCallback {

    final TallyImageHelper.UploadResult result;
    
    UploadResultCallback(TallyImageHelper.UploadResult result) {
        this.result = result;
    }

    @Override
    public final void onSuccess(APImageUploadRsp response) {
        result.response = response;
        // The public URL matches the request's setPublic flag and becomes the entry's new big
        // image URL.
        result.url = response.getPublicUrl();
    }

    @Override
    public final void onCompressSucc(Drawable drawable) {
    }

    @Override
    public final void onError(APImageUploadRsp response, Exception e) {
        TallyLog.logWarn("MultiMedia Upload fail");
        TallyLog.logException(e);
    }

    @Override
    public final void onProcess(APMultimediaTaskModel req, int process) {
        TallyLog.logWarn("MultiMedia onProcess");
    }

    @Override
    public final void onStartUpload(APMultimediaTaskModel req) {
        TallyLog.logWarn("MultiMedia StartUpload");
    }
}
