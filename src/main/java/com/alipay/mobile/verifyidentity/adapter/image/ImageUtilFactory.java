package com.alipay.mobile.verifyidentity.adapter.image;

import android.content.Context;

import com.alipay.mobile.verifyidentity.image.ImageUtil;

/** Gives the verification pages the image loader of the program they run in. */
public class ImageUtilFactory {

    public static ImageUtil getImageUtil(Context context) {
        return new MultimediaImageUtil();
    }
}
