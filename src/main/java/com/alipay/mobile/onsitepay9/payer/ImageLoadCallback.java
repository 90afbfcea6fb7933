/*
 * Image download callback bound to one ImageView. Success and progress reports are ignored, and on
 * error the view is given the load-failure drawable from OnsitePayResources.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.onsitepay.OnsitePayResources;

final class ImageLoadCallback implements APImageDownLoadCallback {
    final PaySuccessActivity activity;
    final ImageView view;

    ImageLoadCallback(PaySuccessActivity activity, ImageView content) {
        this.activity = activity;
        this.view = content;
    }

    @Override
    public final void onSucc(APImageDownloadRsp apImageDownloadRsp) {
    }

    @Override
    public final void onProcess(String url, int progress) {
    }

    @Override
    public final void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
        // The response and exception are not examined, so every error produces the same failure
        // drawable, replacing whatever the view showed.
        this.view.setImageDrawable(this.activity.getResources().getDrawable(OnsitePayResources.DrawableRes2.online_sales_load_fail));
    }
}
