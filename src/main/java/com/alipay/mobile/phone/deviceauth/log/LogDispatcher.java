/*
 * Runs as the single background consumer of DeviceAuthLogger's queue. Each loop blocks on take()
 * and builds one bracketed line with two parts. The header holds time, app and SDK version,
 * device, OS, network, user, bizId and utdid. The body holds event, time, remark, processId,
 * extraTag and params. The line is appended to the logger's logs, and once logs reach batchSize
 * they are joined with commas, cleared and passed to DALogReportHelper.reportLog. A failure ends
 * only the current entry, and the loop continues.
 */
package com.alipay.mobile.phone.deviceauth.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alipay.mobile.phone.deviceauth.engine.DeviceAuthContext;
import com.alipay.mobile.phone.deviceauth.util.DALogReportHelper;
import com.alipay.mobile.phone.deviceauth.utils.EnvInfoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/***
 * 从队列中取出日志，格式化后批量上报
 */
final class LogDispatcher implements Runnable {

    private final DeviceAuthLogger logger;
    LogDispatcher(DeviceAuthLogger logger) {
        this.logger = logger;
    }

    @Override
    public final void run() {
        while (true) {
            //将队列中的日志聚合成一条日志触发批量上报
            try {
                // take() waits here until an entry is queued, so the loop idles without spinning
                // when nothing is logged.
                synchronized (this) {
                    //remove()在queue为空的时候会抛出异常，而take()则是block函数，当queue为空的时候它阻塞当前线程，直到有一个新的元素插入，它才继续执行。
                    DeviceAuthLogger.LogEntry nextLog = logger.queue.take();

                    String bizId = nextLog.bizId;
                    String eventId = nextLog.eventId ;
                    // The entry's remark is not used; every line carries - in that field.
                    String remark = "-";
                    String processId = nextLog.processId;
                    String extraTag = nextLog.extraTag;
                    Map<String,String> params = nextLog.params;

                    //简洁的日志
                    StringBuilder logString = new StringBuilder();

                    //拼装标准头，App打印的时间，app版本，appName，ut版本（sdk版本），机型，系统版本，网络类型，用户标识(uid/logonId)，bizId，utdId
                    logString.append("[(").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date())).append(";").append(EnvInfoUtils.getInstance().getAppVersion()).append(";").append(EnvInfoUtils.getInstance().getAppName()).append(";")
                            .append(EnvInfoUtils.getInstance().getSdkVersion()).append(";").append(EnvInfoUtils.getInstance().getMobileBrand()).append(";").append(EnvInfoUtils.getInstance().getOsVersion()).append(";");
                    String networkString = "-";
                    // Uses the context attached when DeviceAuthEngine was constructed.
                    ConnectivityManager connManager = (ConnectivityManager) DeviceAuthContext.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connManager.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        int dataType = info.getType();
                        if (dataType == ConnectivityManager.TYPE_WIFI) {
                            networkString = "WIFI";
                        } else if (dataType == ConnectivityManager.TYPE_MOBILE) {
                            // Any mobile data connection is labelled 4G/3G whatever its
                            // generation; other types and no active network give -.
                            networkString = "4G/3G";
                        } else {
                            networkString = "-";
                        }
                    }
                    logString.append(networkString).append(";");
                    String userId = EnvInfoUtils.getInstance().getUserId();
                    userId = TextUtils.isEmpty(userId) ? "-" : userId;
                    logString.append(userId).append(";").append(TextUtils.isEmpty(bizId) ? "-" : bizId).append(";");
                    String utdid = EnvInfoUtils.getInstance().getUtdid(DeviceAuthContext.getInstance().getContext());
                    if (utdid != null) {
                        // Parentheses are stripped because the header is closed with a parenthesis
                        // right after this value.
                        utdid = utdid.replaceAll("\\(", "").replaceAll("\\)", "");
                    } else {
                        utdid = "-";
                    }
                    // The body then starts with the third and fourth hyphen-separated parts of
                    // eventId. An id with fewer than four parts throws, and the entry is lost
                    // through the catch below.
                    logString.append(utdid).append(")").toString();

                    //分离标识
                    logString.append(",").append("(");
                    //分离事件ID
                    logString.append(eventId.split("-")[2] + "-" + eventId.split("-")[3]).append(";");
                    //分离时间
                    String dateStr = new SimpleDateFormat("HH:mm:ss:SSS").format(new Date());
                    logString.append(dateStr).append(";");

                    // 分离remark + ;+ processID+";" + +";"+extraTag+params(用key = value组成)
                    StringBuilder sb = new StringBuilder();
                    // Body fields are remark;processId;extraTag;params, with empty fields shown as
                    // - and params formatted by formatParams.
                    sb.append(DeviceAuthLogger.valueOrDash(remark) + ";" +
                            DeviceAuthLogger.valueOrDash(processId) + ";" +
                            DeviceAuthLogger.valueOrDash(extraTag)+ ";" +
                            DeviceAuthLogger.formatParams(params));
                    logString.append(sb).append(")]");
                    String logDispersed = logString.toString();
                    DeviceLogCat.debug(DeviceAuthLogger.TAG, "dispersedLog" + logDispersed);
                    logger.appendLog(logDispersed);
                    // With batchSize 1, every line is reported as soon as it is built. The list is
                    // copied to an array before clearLogs, so the clear does not touch what is
                    // reported.
                    if (logger.logs.size() >= logger.batchSize) {
                        Object[] objArray = logger.logs.toArray();
                        String joinedStr = joinObjArray(objArray);
                        logger.clearLogs();
                        DALogReportHelper.getInstance().reportLog(joinedStr);
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable keeps the loop alive after a failed entry, which is only
                // logged at debug level and not retried.
                DeviceLogCat.debug(DeviceAuthLogger.TAG,e.getMessage());
            }}
    }

    /**
     * 用逗号拼接数组元素
     */
    private String joinObjArray(Object[] objArray) {
        // Returns null for a null array and an empty string for an empty one. The buffer size
        // assumes every element is as long as the first plus a comma, or 16 if the first is null.
        // Null elements leave empty slots, so [a, null, b] becomes a,,b.
        String obJoin;
        if (objArray == null) {
            obJoin = null;
        } else {
            int arraySize = objArray.length;
            StringBuffer oBuffer;
            if (arraySize == 0) {
                oBuffer = new StringBuffer(0);
            } else {
                int size0;
                if(null == objArray[0]){
                    size0  = 16;
                }else{
                    size0  = objArray[0].toString().length();
                }
                oBuffer = new StringBuffer((size0 + 1) * arraySize);

                for(int i = 0; i < arraySize; i++) {
                    if(i > 0) {
                        oBuffer.append(",");
                    }

                    if(null != objArray[i]) {
                        oBuffer.append(objArray[i]);
                    }
                }
            }
            obJoin = oBuffer.toString();
        }
        return obJoin;
    }
}
