/*
 * Declares a Proxiable for network work: a request context, a blocking-style package info request
 * returning a String, and queuing a download.
 */
package com.alipay.mobile.nebulax.resource.api;

import android.support.annotation.Nullable;

import com.alipay.mobile.nebulax.common.Proxiable;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReq;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadCallback;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadRequest;

import java.util.concurrent.Future;

public interface NXResourceNetworkProxy extends Proxiable {
    PackageReqContext getPackageReqContext();

    String requestPackageInfo(AppReq payload);

    /**
     * Plain holder of four public mutable strings with no behavior; returned by
     * getPackageReqContext.
     */
    class PackageReqContext {
        public String bundleId;
        public String sdkVersion;
        public String env;
        public String channelId;
    }

    /**
     * 后台异步请求
     */
    @Nullable
    Future addDownload(PackageDownloadRequest request, PackageDownloadCallback callback);
}
