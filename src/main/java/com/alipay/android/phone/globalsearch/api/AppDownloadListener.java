/*
 * Deprecated callback; GlobalSearchService accepts it through registerAppDownloadListener.
 */
package com.alipay.android.phone.globalsearch.api;

/**
 * 推荐app下载listener
 */
@Deprecated
public interface AppDownloadListener
{

    void downLoadApp();
}
