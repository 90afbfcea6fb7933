/*
 * Result of the short-link RPC, carrying a status code, an error message and the short URL as
 * public fields with accessors.
 */
package com.alipay.mobileapp.biz.rpc.shortlink;

public class CreateShortLinkRes {

    /**
     * 错误信息
     */
    public String memo;

    /**
     * A primitive int, so it reads 0 until it is assigned through a setter or directly.
     */
    public int    resultStatus;

    /**
     * 短链url
     */
    public String shortUrl;

    public String getMemo() {
        return memo;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
}
