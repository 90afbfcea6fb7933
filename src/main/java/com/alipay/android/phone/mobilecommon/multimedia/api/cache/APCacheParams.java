package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

/** Which cached files a query or cleaning is about: a business (or business prefix) and kinds. */
public class APCacheParams {
    public String businessId;
    public String businessIdPrefix;
    /** The kinds of files, as bits (image, video, audio, file ...). */
    public int cleanTypes;
    public boolean skipLock;
}
