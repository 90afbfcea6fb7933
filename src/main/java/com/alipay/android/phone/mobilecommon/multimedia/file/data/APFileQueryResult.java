package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** Whether a file is in the local cache, and its path there. */
public class APFileQueryResult {
    public boolean success;
    public String path;
}
