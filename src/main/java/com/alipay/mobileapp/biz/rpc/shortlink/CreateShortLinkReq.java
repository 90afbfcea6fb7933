/*
 * Request body for the short-link RPC, holding only the URL to shorten with a getter and setter.
 */
package com.alipay.mobileapp.biz.rpc.shortlink;

public class CreateShortLinkReq {

    /**
     * 需要缩短的url
     */
    public String originalUrl;

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }
}
