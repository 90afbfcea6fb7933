/*
 * Upload service that only passes its context up to BaseUploadServiceImpl.
 */
package com.alipay.mobile.security.faceauth.biz;

import android.content.Context;

/**
 * 描述： 日志上传接口
 */
public class UploadServiceImpl extends BaseUploadServiceImpl{

    public UploadServiceImpl(Context context) {
        super(context);
    }

}
