/*
 * Download callback for the merchant discount image. Progress is ignored and a failure only logs a
 * warning. On success it posts to the activity's handler, and the posted code makes the discount
 * container and image visible, attaches a click handler and writes an exposure log.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class MerchantDiscountImageCallback  implements APImageDownLoadCallback {

    final PaySuccessActivity activity;

    final String url;

    MerchantDiscountImageCallback(PaySuccessActivity paySuccessActivity, String url) {
        this.activity = paySuccessActivity;
        this.url = url;
    }

    public final void onProcess(String path, int progress) {
    }

    // 图片下载错误
    public final void onError(APImageDownloadRsp rsp, Exception e) {
        LoggerFactory.getTraceLogger().warn(PaySuccessActivity.TAG, "failed to download merchant discount image.");
    }

    // 图片下载成功
    public final void onSucc(final APImageDownloadRsp rsp) {
        LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "onSucc: resp=" + rsp);
        // Views are changed inside the posted runnable rather than in onSucc itself, so the
        // changes run on the handler's thread.
        this.activity.handler.post(new Runnable() {

            public final void run() {
                MerchantDiscountImageCallback.this.activity.merchantDiscountContainer.setVisibility(View.VISIBLE);
                MerchantDiscountImageCallback.this.activity.merchantDiscountImg.setVisibility(View.VISIBLE);
                MerchantDiscountImageCallback.this.activity.merchantDiscountImg.setOnClickListener(new View.OnClickListener() {

                    public final void onClick(View view) {
                        // A null or empty URL skips navigation, but the click is still logged.
                        if(!TextUtils.isEmpty(MerchantDiscountImageCallback.this.url)) {
                            ServiceLocator.openUrl(MerchantDiscountImageCallback.this.url);
                        }

                        BehaviorLogUtil.logClickForView(MerchantDiscountImageCallback.this.activity, "a19.b66.c539.d899", "UC-KB");
                    }
                });
                // Exposure is logged once for each successful download, at the moment the image is
                // shown, not on each click.
                BehaviorLogUtil.logExposure(MerchantDiscountImageCallback.this.activity, "a19.b66.c539.d898", "UC-KB", new String[0]);
            }
        });
    }

}
