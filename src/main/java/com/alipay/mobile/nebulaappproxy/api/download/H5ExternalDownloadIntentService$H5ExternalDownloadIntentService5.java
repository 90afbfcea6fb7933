package com.alipay.mobile.nebulaappproxy.api.download;

/**
 * Separate service class for a "lite5" process, picked by getService.
 */
public class H5ExternalDownloadIntentService$H5ExternalDownloadIntentService5 extends H5ExternalDownloadIntentService {
    public H5ExternalDownloadIntentService$H5ExternalDownloadIntentService5() {
    }
}
