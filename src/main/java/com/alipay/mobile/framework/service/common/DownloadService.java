package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.service.CommonService;

import java.util.Map;
import java.util.concurrent.Future;

/** Downloads a URL into a file in the background; the callback hears start, progress and end. */
public abstract class DownloadService extends CommonService {

    public abstract Future<Response> addDownload(DownloadRequest request);

    /**
     * Downloads url into path.
     *
     * @param extInfo tags for the request (may be null)
     */
    public abstract Future<Response> addDownload(String url, String path, Map<String, String> extInfo,
                                                 TransportCallback callback);
}
