package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

/** The cached files of one business: its id and their total size in bytes. */
public class APCacheResult {
    public String businessId;
    public long totalFileSize;
}
