package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

import android.os.Bundle;

/** A file in the cache: its path, size in bytes, and extra values ("width" and "height" of an image). */
public class APCacheInfo {
    public String path;
    public long length;
    public Bundle extra;
}
