package com.alipay.mobile.beehive.imagebase.listeners;

/**
 * Success callback carrying the bytes read and a confidence value; failures use onFailed.
 */
public interface IReadMarkListener extends IOperBaseListener{
    public void onSuccess(byte[] bytes, float confidence, Object extParam);
}
