package com.alipay.mobile.security.faceauth.biz;

import android.content.Context;

public class IndependUploadServiceImpl extends UploadServiceImpl {

    public IndependUploadServiceImpl(Context context) {
        super(context);
    }
    // the url is accepted but not used; behaves like the plain upload service
    public IndependUploadServiceImpl(Context context, String url) {
        super(context);
    }
}
