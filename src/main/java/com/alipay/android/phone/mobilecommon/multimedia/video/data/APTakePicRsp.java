package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import android.graphics.Bitmap;

/** A picture taken and processed: the bitmap, its orientation, and where it was saved. */
public class APTakePicRsp {
    public Bitmap bitmap;
    public int orientation;
    public String savePath;
    public int width;
    public int height;
}
