package com.alipay.mobile.pubsvc.tmlife.view.activity;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * The share logo's load: the displayer opens the share panel once it is loaded; a failed load
 * opens none and is only logged.
 */
final class ShareImageLoadCallback implements APImageDownLoadCallback {

    final TMLifeSettingActivity activity;

    ShareImageLoadCallback(TMLifeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucc(APImageDownloadRsp rsp) {
        LogCatUtil.debug("TMLifeSettingActivity", "share logo loaded");
    }

    @Override
    public void onError(APImageDownloadRsp rsp, Exception e) {
        LogCatUtil.error("TMLifeSettingActivity", "share logo failed to load", e);
    }

    @Override
    public void onProcess(String sourcePath, int progress) {
    }
}
