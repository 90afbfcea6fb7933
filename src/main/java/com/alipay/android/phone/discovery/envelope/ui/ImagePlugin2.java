package com.alipay.android.phone.discovery.envelope.ui;

import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APDisplayOption;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.ImageSource;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.commonui.widget.APImageView;

/**
 * An image load's callback that hears a loaded image as shown (the drawable itself goes to the
 * load's displayer) and a failed load as its exception.
 */
public abstract class ImagePlugin2 implements APImageDownLoadCallback {

    public abstract void display(Drawable drawable, APImageView apImageView, ImageSource imageSource,
                                 APDisplayOption apDisplayOption);

    public abstract void onException(Exception e);

    @Override
    public void onSucc(APImageDownloadRsp rsp) {
        display(null, null, null, null);
    }

    @Override
    public void onError(APImageDownloadRsp rsp, Exception e) {
        onException(e);
    }

    @Override
    public void onProcess(String sourcePath, int progress) {
    }
}
