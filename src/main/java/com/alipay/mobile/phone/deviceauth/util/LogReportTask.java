/*
 * Runnable that sends one log map through DeviceAuthRpcServiceHelper and, when the call fails or
 * throws, writes the log text to a new encrypted file for getAndReportData to pick up later.
 */
package com.alipay.mobile.phone.deviceauth.util;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;
import com.alipay.mobile.phone.deviceauth.rpc.DeviceAuthRpcServiceHelper;
import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceReportRequest;

import java.util.Map;

/*non-public*/ final class LogReportTask implements Runnable{
    final Map data;
    /**
     * Raw text kept apart from data because the saved file holds only this string;
     * getAndReportData rebuilds the map from it.
     */
    final String content;
    final DALogReportHelper helper;

    LogReportTask(DALogReportHelper helper, Map data,String content) {
        this.helper = helper;
        this.data = data;
        this.content = content;
    }

    @Override
    public final void run() {
        // the log is kept locally unless the report succeeded
        boolean needSave = true;
        try {
            DeviceReportRequest reportRequest = new DeviceReportRequest();
            reportRequest.reportData = this.data;

            // Only a response whose success flag is set counts as delivered.
            if(!(new DeviceAuthRpcServiceHelper()).report(reportRequest).success) {
                DeviceLogCat.warn(DALogReportHelper.TAG, "暂留日志上报失败");
            } else {
                DeviceLogCat.warn(DALogReportHelper.TAG, "暂留日志上报成功");
                needSave = false;
            }
        } catch (RpcException e) {
            DeviceLogCat.warnWithCause(DALogReportHelper.TAG, "rpc got an RPC exception: ", e);
        } catch (Exception e) {
            DeviceLogCat.warnWithCause(DALogReportHelper.TAG, "rpc got an exception: ", e);
        } finally {
            // Runs after a false success flag, a caught exception, or an Error that still
            // propagates afterwards; the boolean from writeEncryptedFile is not checked.
            if(needSave) {
                DeviceLogCat.info(DALogReportHelper.TAG, "暂留日志需要存到本地");
                EncryptFileUtils.writeEncryptedFile(DALogReportHelper.createLogFilePath(), this.content);
            }
        }
    }
}
