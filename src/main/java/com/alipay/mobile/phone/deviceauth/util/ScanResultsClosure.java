package com.alipay.mobile.phone.deviceauth.util;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;
import com.alipay.mobile.phone.deviceauth.rpc.DeviceAuthRpcServiceHelper;
import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceReportRequest;

import java.io.File;
import java.util.Map;

/**
 * Reports the log of one cache file left from an earlier run; the file is deleted once the report
 * succeeded and kept for the next try otherwise.
 */
/*non-public*/ final class ScanResultsClosure implements Runnable {
    final DALogReportHelper helper;
    final Map data;
    final File cacheFile;

    ScanResultsClosure(DALogReportHelper helper, Map data, File cacheFile) {
        this.helper = helper;
        this.data = data;
        this.cacheFile = cacheFile;
    }

    @Override
    public final void run() {
        try {
            DeviceReportRequest reportRequest = new DeviceReportRequest();
            reportRequest.reportData = this.data;
            if ((new DeviceAuthRpcServiceHelper()).report(reportRequest).success) {
                DeviceLogCat.info(DALogReportHelper.TAG, "cached log reported");
                FileCacheUtil.deleteFile(this.cacheFile);
            } else {
                DeviceLogCat.warn(DALogReportHelper.TAG, "cached log report failed");
            }
        } catch (RpcException e) {
            DeviceLogCat.warnWithCause(DALogReportHelper.TAG, "rpc got an RPC exception: ", e);
        } catch (Exception e) {
            DeviceLogCat.warnWithCause(DALogReportHelper.TAG, "rpc got an exception: ", e);
        }
    }
}
