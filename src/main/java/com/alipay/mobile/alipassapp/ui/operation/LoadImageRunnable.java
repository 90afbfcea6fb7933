/*
 * Wraps one image load in a Runnable so it can be scheduled later. When run, it hands the
 * factory's context, the target view and the URL to the shared helper loader.
 */
package com.alipay.mobile.alipassapp.ui.operation;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.antui.basic.AUImageView;

/**
 * 将图片加载到指定的图片控件中
 */
final class LoadImageRunnable implements Runnable{

    final OperationViewFactory factory;
    final AUImageView imageView;
    final String url;

    LoadImageRunnable(OperationViewFactory factory,AUImageView imageView, String url){
        this.factory = factory;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void run() {
        // 使用 AlipassHelper 加载图片，加载中显示占位图
        AlipassHelper.loadImage3(factory.context, imageView, url, R.drawable.image_loading, 0);
    }
}
