package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/**
 * What a load task was asked for: the requested size and the business that asked. A displayer
 * gets it with the task when the image is ready.
 */
public class MultimediaTaskConfig {
    public int width;
    public int height;
    public String businessId;
}
