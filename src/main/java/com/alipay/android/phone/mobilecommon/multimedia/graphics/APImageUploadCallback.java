package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;

/**
 * Told how an image upload goes: the compressed image, the start, progress, then the result.
 */
public interface APImageUploadCallback {
    void onCompressSucc(Drawable drawable);

    void onStartUpload(APMultimediaTaskModel taskModel);

    void onProcess(APMultimediaTaskModel taskModel, int progress);

    void onSuccess(APImageUploadRsp rsp);

    void onError(APImageUploadRsp rsp, Exception e);
}
