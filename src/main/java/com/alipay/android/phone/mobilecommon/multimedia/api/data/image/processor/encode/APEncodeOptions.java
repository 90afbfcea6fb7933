package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode;

/** How an image is compressed: its quality level (0 high ... 2 low; or a JPEG quality above 2). */
public class APEncodeOptions {
    public int quality = 1;
}
