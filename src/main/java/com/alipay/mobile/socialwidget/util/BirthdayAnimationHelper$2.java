/*
 * Download callback for the animation file. A finished download with a non-empty save path leads
 * to playAnimation, while an error or an empty save path reports the animation as not played, so
 * the page continues without it. Progress and start events are only logged or ignored.
 */
package com.alipay.mobile.socialwidget.util;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class BirthdayAnimationHelper$2 implements APFileDownCallback {
    final BirthdayAnimationHelper helper;

    BirthdayAnimationHelper$2(BirthdayAnimationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDownloadBatchProgress(APMultimediaTaskModel model, int current, int total, long currentSize, long totalSize) {
        SocialLogger.debug("BirthdayAnimationHelper", "onDownloadBatchProgress");
    }

    @Override
    public void onDownloadError(APMultimediaTaskModel model, APFileDownloadRsp rsp) {
        SocialLogger.debug("BirthdayAnimationHelper", "onDownloadError");
        // False tells the page the animation did not run; the helper posts to the UI thread when
        // needed, so this works from any calling thread.
        this.helper.callAfterBirthdayAnimationOnMainThread(false);
    }

    @Override
    public void onDownloadFinished(APMultimediaTaskModel model, APFileDownloadRsp rsp) {
        SocialLogger.debug("BirthdayAnimationHelper", "下载动画资源成功 + destPath:" + rsp.getFileReq().getSavePath());
        // Only the request's save path is checked here; playAnimation reads and parses the file
        // and itself reports false if it cannot be read or is not valid JSON.
        if (!TextUtils.isEmpty(rsp.getFileReq().getSavePath())) {
            this.helper.playAnimation();
        } else {
            SocialLogger.debug("BirthdayAnimationHelper", "下mBirthdayAnimationView.playAnimation();载下载动画资源成功 but has no file");
            this.helper.callAfterBirthdayAnimationOnMainThread(false);
        }
    }

    @Override
    public void onDownloadProgress(APMultimediaTaskModel model, int progress, long hasDownSize, long total) {
    }

    @Override
    public void onDownloadStart(APMultimediaTaskModel model) {
        SocialLogger.debug("BirthdayAnimationHelper", "onDownloadStart");
    }
}
