package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/** Where a shown image came from, as an image callback hears it (nothing is read from it yet). */
public class ImageSource {
}
