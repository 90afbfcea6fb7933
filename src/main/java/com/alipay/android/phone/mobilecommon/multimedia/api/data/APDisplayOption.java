package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/** The display options that an image callback hears with a shown image (none are read yet). */
public class APDisplayOption {
}
