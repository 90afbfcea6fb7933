package com.alipay.mobile.alipassapp.biz.model;

import android.graphics.Bitmap;

/**
 * A code made for a pass operation and the view it goes to (id or tag): its format, content and
 * text, the bitmap drawn, and whether making it succeeded or failed.
 */
public class CodeInfo {
    public String id;
    public String tag;
    public String format;
    public String code;
    public String codeText;
    public String altText;
    public Bitmap bitmap;
    public Bitmap codeBitmap;
    public String largeCodeContent;
    public String actionParam;
    public boolean success;
    public boolean failed;
}
