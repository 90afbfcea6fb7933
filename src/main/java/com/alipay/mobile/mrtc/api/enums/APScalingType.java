package com.alipay.mobile.mrtc.api.enums;

/** How a video view scales its picture. */
public enum APScalingType {
    SCALE_ASPECT_FILL
}
