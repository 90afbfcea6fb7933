/*
 * Image download callback whose error, progress and success hooks all do nothing, so the download
 * it is given to runs without any outcome reaching the fragment.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;

public final class NoopImageDownloadCallback implements APImageDownLoadCallback {
    final UniversalSendFormFragment fragment;

    NoopImageDownloadCallback(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(APImageDownloadRsp response, Exception exception) {
    }

    @Override
    public final void onProcess(String path, int progress) {
    }

    @Override
    public final void onSucc(APImageDownloadRsp response) {
    }
}
