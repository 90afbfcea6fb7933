package com.alipay.android.phone.mobilecommon.multimedia.api.data.image;

/**
 * An image load's callback under the name that the older image API gave it: it hears the answer
 * as an {@link APImageDownloadRsp} of that API. The image service takes it as its own callback.
 */
public interface APImageDownLoadCallback extends com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback {
    void onSucc(APImageDownloadRsp rsp);

    void onError(APImageDownloadRsp rsp, Exception e);

    @Override
    default void onProcess(String sourcePath, int progress) {
    }

    @Override
    default void onSucc(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp rsp) {
        onSucc(APImageDownloadRsp.from(rsp));
    }

    @Override
    default void onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp rsp, Exception e) {
        onError(APImageDownloadRsp.from(rsp), e);
    }
}
