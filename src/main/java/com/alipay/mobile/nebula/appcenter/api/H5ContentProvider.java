package com.alipay.mobile.nebula.appcenter.api;

import android.webkit.WebResourceResponse;

/** The content of an offline app package: the resources a page loads from it. */
public interface H5ContentProvider {

    /** Gets the response for a resource of the package (null when it has none). */
    interface ResponseListen {
        void onGetResponse(android.webkit.WebResourceResponse response);
    }


    WebResourceResponse getContent(String str);

    WebResourceResponse getContent(String str, boolean canUseFallback);

    void getContent(String str, H5ContentProvider.ResponseListen responseListen);

    void getContentOnUi(String str, H5ContentProvider.ResponseListen responseListen);

    String getFallbackUrl(String str);

    byte[] getLocalResource(String str);

    void mapContent(String str, String str2);

    void releaseContent();

    void setEnableFallbackUrl(boolean enable);

    void setFallbackCache(String str, byte[] bArr);
}
