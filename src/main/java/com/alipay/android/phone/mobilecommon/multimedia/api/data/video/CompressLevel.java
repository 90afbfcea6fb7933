package com.alipay.android.phone.mobilecommon.multimedia.api.data.video;

/** Output resolutions for video compression; the name is passed on in bundles. */
public enum CompressLevel {
    V320P,
    V360P,
    V540P,
    V720P,
    V1080P
}
