package com.alipay.mobile.nebulaappproxy.api.download;

/**
 * Separate service class for a "lite1" process, picked by getService.
 */
public class H5ExternalDownloadIntentService$H5ExternalDownloadIntentService1 extends H5ExternalDownloadIntentService {
    public H5ExternalDownloadIntentService$H5ExternalDownloadIntentService1() {
    }
}
