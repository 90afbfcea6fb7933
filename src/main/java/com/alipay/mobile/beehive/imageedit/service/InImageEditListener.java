package com.alipay.mobile.beehive.imageedit.service;

import android.graphics.Bitmap;

import java.util.Map;

/** Hears the end of an edit made in the image editor: whether it worked, the saved file, the image. */
public interface InImageEditListener {
    void onResult(boolean success, String resultFilePath, Bitmap resultBmp, Map<String, Object> info);
}
