package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

/** Where a displayed image was loaded from; the image service does not tell it (null). */
public enum LoadFrom {
}
