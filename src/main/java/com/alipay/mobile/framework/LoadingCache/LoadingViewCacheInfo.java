/*
 * Plain data holder for one user's cached loading-screen state, serialized by saveCacheToSp and
 * rebuilt by getCacheFromSp.
 */
package com.alipay.mobile.framework.LoadingCache;

import java.util.List;

public class LoadingViewCacheInfo {

    public String userId;
    public String language;
    public int densityDpi;
    public long createTime;
    public String bitmapPath;
    public int bitmapWidth;
    public int bitmapHeigh;
    public int font;
    public List<LoadingViewInfo> loadingViews;
    public String productVersion;
}
