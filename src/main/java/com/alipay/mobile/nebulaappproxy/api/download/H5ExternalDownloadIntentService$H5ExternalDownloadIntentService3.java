package com.alipay.mobile.nebulaappproxy.api.download;

/**
 * Separate service class for a "lite3" process, picked by getService.
 */
public class H5ExternalDownloadIntentService$H5ExternalDownloadIntentService3 extends H5ExternalDownloadIntentService {
    public H5ExternalDownloadIntentService$H5ExternalDownloadIntentService3() {
    }
}
