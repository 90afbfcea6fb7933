/*
 * Image download callback tied to one ImageView. Only an error changes the view, by swapping in
 * the load-failure drawable; the progress and success callbacks do nothing.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.onsitepay.OnsitePayResources;

final class LorrezoPaySuccessActivity$28 implements APImageDownLoadCallback {
    final LorrezoPaySuccessActivity activity;
    final ImageView imageView;

    LorrezoPaySuccessActivity$28(LorrezoPaySuccessActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onError(APImageDownloadRsp response, Exception error) {
        // The drawable is fetched from the activity's resources on each error. Only the ImageView
        // captured at construction is updated, so one instance serves one view.
        Drawable failDrawable = activity.getResources().getDrawable(
            OnsitePayResources.DrawableRes2.online_sales_load_fail);
        imageView.setImageDrawable(failDrawable);
    }

    @Override
    public void onProcess(String url, int progress) {
    }

    @Override
    public void onSucc(APImageDownloadRsp response) {
    }
}
