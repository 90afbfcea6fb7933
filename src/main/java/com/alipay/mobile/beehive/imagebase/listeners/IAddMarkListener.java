package com.alipay.mobile.beehive.imagebase.listeners;

import android.graphics.Bitmap;

/**
 * Success callback carrying a bitmap and an encode result; failures use onFailed.
 */
public interface IAddMarkListener extends IOperBaseListener {
    public void onSuccess(Bitmap image, int encodeResult, Object extParam);
}
