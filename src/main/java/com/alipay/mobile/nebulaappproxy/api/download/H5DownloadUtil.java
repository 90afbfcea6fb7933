package com.alipay.mobile.nebulaappproxy.api.download;

import com.alipay.mobile.nebula.util.H5Log;

/** Helpers of the container's package downloads. */
public class H5DownloadUtil {

    private static final String TAG = "H5DownloadUtil";

    /** A pre-download refused because too many downloads are tracked: noted in the log. */
    public static void onTaskLimitExceeded(String appId, String version) {
        H5Log.w(TAG, "download task limit exceeded, appId " + appId + " version " + version);
    }
}
