/*
 * Draws a code with CodeBuilder into the activity's QR image, hides the recommend card and makes a
 * tap on the image call the given listener; showQrCode runs it directly, so it runs on the
 * caller's thread.
 */
package com.alipay.android.phone.wallet.buscode;

import android.view.View;

import com.alipay.android.phone.wallet.CodeBuilder;

/**
 * 更新二维码
 */
final class QrCodeRunnable implements Runnable {
    final BusCodeActivity activity;
    final CodeBuilder builder;
    final View.OnClickListener listener;

    public QrCodeRunnable(BusCodeActivity activity, CodeBuilder builder, View.OnClickListener listener) {
        this.activity = activity;
        this.builder = builder;
        this.listener = listener;
    }

    /**
     * 生成二维码，隐藏推荐卡片并设置点击监听
     */
    @Override
    public final void run() {
        builder.genCodeToImageView(activity.qrCodeImage);
        activity.recommendCardLayout.setVisibility(View.GONE);
        activity.qrCodeImage.setOnClickListener(listener);
        activity.recommendVisible = false;
    }

}
