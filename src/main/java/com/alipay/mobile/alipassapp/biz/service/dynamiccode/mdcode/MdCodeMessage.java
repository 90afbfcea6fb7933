package com.alipay.mobile.alipassapp.biz.service.dynamiccode.mdcode;

import android.graphics.Bitmap;

/**
 * A dynamic code made for one view (its tag): the kind of code ("mdbarcode" or "mdqrcode"), the
 * code and its text, its image, and whether making it failed.
 */
public class MdCodeMessage {
    public Object tag;
    public String codeType;
    public String code;
    public String altText;
    public Bitmap bitmap;
    public boolean failed;

}
