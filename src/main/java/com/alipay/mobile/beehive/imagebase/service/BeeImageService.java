package com.alipay.mobile.beehive.imagebase.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.mobile.beehive.imagebase.listeners.IAddMarkListener;
import com.alipay.mobile.beehive.imagebase.listeners.IReadMarkListener;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Adds and reads hidden image watermarks. Results arrive only through the listener, never as
 * return values.
 */
public abstract class BeeImageService extends ExternalService{
    public static final String PARAM_TOKEN_CONTENT = "token_content";
    public static final String PARAM_BUSINESS_ID = "businessId";
    /**
     * Error codes are negative, from -100 to -102.
     */
    public static final int ERROR_PARAM_INVALID = -100;
    public static final int ERROR_UNKNOWN = -101;
    public static final int ERROR_RETURN_NULL = -102;

    /**
     * 添加图片隐式水印
     * @param context android上下文
     * @param image 处理图片，bitmap格式
     * @param token ocn内容
     * @param config config文件内容
     * @param listener 结果回调
     * @param extraInfo 扩展，预留
     */
    public abstract void addHiddenMark(Context context, Bitmap image, byte[] token, byte[] config,
                                       IAddMarkListener listener,
                                       Bundle extraInfo);

    /**
     * 读取图片隐式水印
     * @param context android上下文
     * @param image 处理图片，bitmap格式
     * @param config config文件内容
     * @param listener 结果回调
     * @param extraInfo 扩展，预留
     */
    public abstract void readHiddenMark(Context context, Bitmap image, byte[] config,
                                        IReadMarkListener listener,
                                        Bundle extraInfo);
}
