package com.alipay.mobile.verifyidentity.adapter.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.verifyidentity.image.ImageLoadListener;
import com.alipay.mobile.verifyidentity.image.ImageUtil;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

/** ImageUtil over the program's multimedia image service. */
class MultimediaImageUtil implements ImageUtil {

    private static final String TAG = "MultimediaImageUtil";

    @Override
    public void loadImage(final String url, ImageView imageView, Drawable defaultDrawable,
                          final ImageLoadListener listener) {
        MultimediaImageService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        if (service == null) {
            // Without the image service the default picture stays and the listener hears nothing.
            VerifyLogCat.w(TAG, "no image service, " + url + " not loaded");
            imageView.setImageDrawable(defaultDrawable);
            return;
        }
        if (listener != null) {
            listener.onStart(url);
        }
        service.loadImage(url, imageView, defaultDrawable, new APImageDownLoadCallback() {
            @Override
            public void onSucc(APImageDownloadRsp rsp) {
                if (listener != null) {
                    listener.onSuccess(url);
                }
            }

            @Override
            public void onError(APImageDownloadRsp rsp, Exception e) {
                if (listener != null) {
                    listener.onFailure(url, -1, e == null ? null : e.getMessage());
                }
            }

            @Override
            public void onProcess(String sourcePath, int progress) {
                if (listener != null) {
                    listener.onProgress(url, progress);
                }
            }
        }, 0, 0, null, null, "VerifyIdentity");
    }
}
