/*
 * A plain request object for downloading one cloud resource: cloud id, expected MD5, callback,
 * timeout and unzip options. The nested Builder fills a single instance through chained setters,
 * and build hands back that same instance.
 */
package com.alipay.mobile.scan.arplatform.download;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * 下载请求
 */
public class ARResDownloadReq {

    public static ChangeQuickRedirect changeQuickRedirect;

    /** 云ID */
    public String cloudId;
    /** 文件MD5 */
    public String md5;
    /** 回调 */
    public ARResourceCenter.ARResourceCallback callback;
    /** 超时时间 */
    public int timeout;
    /** 下载完成后，是否进行解压缩 */
    public boolean unzipOnDownload;
    /** 解压缩目录 */
    public String extractDir;

    /**
     * The constructor sets timeout to -1, turns unzipping on and leaves extractDir null. cloudId,
     * md5 and callback stay null until they are set.
     */
    public ARResDownloadReq() {
        this.timeout = -1;
        this.unzipOnDownload = true;
        this.extractDir = null;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                "toString()",
                new Class[0],
                String.class);
        // If PatchProxy handles the call, its string is returned. Otherwise every field is listed,
        // and null fields print as "null".
        return proxyResult.isSupported ? (String) proxyResult.result : "ARResDownloadReq{" +
                "cloudId='" + cloudId + '\'' +
                ", md5='" + md5 + '\'' +
                ", callback=" + callback +
                ", timeout=" + timeout +
                ", unzipOnDownload=" + unzipOnDownload +
                ", extractDir='" + extractDir + '\'' +
                '}';
    }

    /**
     * 建造者
     */
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Created once per Builder. Every setter writes into this object and build returns it
         * without copying, so calling a setter after build also changes the request that was
         * already returned.
         */
        private ARResDownloadReq req;

        public Builder() {
            req = new ARResDownloadReq();
        }

        public ARResDownloadReq build() {
            return req;
        }

        public Builder callback(ARResourceCenter.ARResourceCallback callback) {
            req.callback = callback;
            return this;
        }

        public Builder cloudId(String cloudId) {
            req.cloudId = cloudId;
            return this;
        }

        public Builder extractDir(String extractDir) {
            req.extractDir = extractDir;
            return this;
        }

        public Builder md5(String md5) {
            req.md5 = md5;
            return this;
        }

        public Builder timeout(int timeout) {
            req.timeout = timeout;
            return this;
        }

        public Builder unzipOnDownload(boolean unzipOnDownload) {
            req.unzipOnDownload = unzipOnDownload;
            return this;
        }
    }
}
