/*
 * Holds the parameters of one resource download: a cloud id, an expected MD5, the callback to
 * notify, a timeout, whether to extract on download, whether to write MD5 records after
 * extraction, and an extraction directory. The nested Builder fills in a single instance field by
 * field and hands it out from build.
 */
package com.alipay.mobile.ar.download;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class ARResDownloadReq {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String cloudId;
    public String md5;
    public ARResourceCenter.ARResourceCallback callback;
    /**
     * Stays -1 unless the builder sets another value.
     */
    public int timeout = -1;
    public boolean unzipOnDownload = true; //下载完成后同时解压缩
    public boolean generateMd5 = false; //解压后生成md5
    /**
     * Null unless set; ARResourceManager sets it only for model zip requests.
     */
    public String extractDir = null;

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        return "ARResDownloadReq{" +
                "cloudId='" + cloudId + '\'' +
                ", md5='" + md5 + '\'' +
                ", callback=" + callback +
                ", timeout=" + timeout +
                ", unzipOnDownload=" + unzipOnDownload +
                ", generateMd5=" + generateMd5 +
                ", extractDir='" + extractDir + '\'' +
                '}';
    }

    public static class Builder {
        /**
         * Created once in the constructor. Every setter writes into it and build returns this same
         * object, so setter calls made after build still change the request already handed out.
         */
        private ARResDownloadReq request;
        public static ChangeQuickRedirect changeQuickRedirect;

        public Builder() {
            request = new ARResDownloadReq();
        }

        public Builder cloudId(String cloudId) {
            request.cloudId = cloudId;
            return this;
        }

        public Builder callback(ARResourceCenter.ARResourceCallback callback) {
            request.callback = callback;
            return this;
        }

        public Builder timeout(int timeout) {
            request.timeout = timeout;
            return this;
        }

        public Builder md5(String md5) {
            request.md5 = md5;
            return this;
        }

        public Builder unzipOnDownload(boolean unzipOnDownload) {
            request.unzipOnDownload = unzipOnDownload;
            return this;
        }

        public Builder generateMd5(boolean generateMd5) {
            request.generateMd5 = generateMd5;
            return this;
        }

        public Builder extractDir(String extractDir) {
            request.extractDir = extractDir;
            return this;
        }

        public ARResDownloadReq build() {
            return request;
        }
    }
}
