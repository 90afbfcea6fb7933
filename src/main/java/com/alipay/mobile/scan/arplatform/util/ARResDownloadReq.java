/*
 * Describes one AR resource download: the cloudId, the expected md5, the callback, the timeout,
 * whether to unzip, and the extract directory. The Builder creates a single request up front. Each
 * setter writes straight into that request and returns the builder for chaining. build() hands
 * back that same request.
 */
package com.alipay.mobile.scan.arplatform.util;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * AR资源包下载请求
 */
public class ARResDownloadReq {
    // AR资源的cloudId
    public String cloudId;

    // 文件md5
    public String md5;

    // 资源下载回调
    public ARResourceCenter.ARResourceCallback callback;

    // 下载超时时间
    public int timeout = -1;

    // 下载完成后是否解压，缺省下载完成后进行解压操作
    public boolean unzipOnDownload = true;

    // 解压后存放目录
    public String extractDir = null;

    public ARResDownloadReq() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public String toString() {
        // String fields are quoted and may print as 'null'; callback is shown through its own
        // toString.
        return "ARResDownloadReq{" +
                "cloudId='" + cloudId + '\'' +
                ", md5='" + md5 + '\'' +
                ", callback=" + callback +
                ", timeout=" + timeout +
                ", unzipOnDownload=" + unzipOnDownload +
                ", extractDir='" + extractDir + '\'' +
                '}';
    }

    /**
     * AR资源下载请求builder
     */
    public static class Builder {
        /**
         * The one request every setter mutates; it is created in the constructor, so it is never
         * null.
         */
        private ARResDownloadReq req;

        public Builder() {
            req = new ARResDownloadReq();
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }

        public ARResDownloadReq build() {
            // No copy is made, so setter calls after build() still change the request already
            // returned.
            return req;
        }

        public Builder cloudId(String cloudId) {
            req.cloudId = cloudId;
            return this;
        }

        public Builder md5(String md5) {
            req.md5 = md5;
            return this;
        }

        public Builder callback(ARResourceCenter.ARResourceCallback callback) {
            req.callback = callback;
            return this;
        }

        /**
         * No range check; the field stays -1 unless this is called.
         */
        public Builder timeout(int timeout) {
            req.timeout = timeout;
            return this;
        }

        public Builder unzipOnDownload(boolean unzipOnDownload) {
            req.unzipOnDownload = unzipOnDownload;
            return this;
        }

        public Builder extractDir(String extractDir) {
            req.extractDir = extractDir;
            return this;
        }
    }
}
