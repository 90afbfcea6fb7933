/*
 * Handles ProtocolData in the push processing chain by dispatching on the notifier's numeric
 * bizType. Types 0 and 2 become a ReadyData push message that is returned for the next stage. Type
 * 1 is a log command: it reports monitor states, starts the client monitor service, reports a
 * click and yields null. Any other type also yields null. doProcess rejects null or
 * non-ProtocolData input, and nextProcessor is not called here.
 */
package com.alipay.pushsdk.direct.processor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.pushsdk.VoiceBroadcastUtils;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.direct.data.IPushProcessData;
import com.alipay.pushsdk.direct.data.ProtocolData;
import com.alipay.pushsdk.direct.data.ReadyData;
import com.alipay.pushsdk.direct.helper.ReceivedLogCmdHelper;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimited;

/**
 * 协议数据处理类
 * 
 */
public final class ProtocolProcessor implements IPushProcessor {
    /**
     * 处理协议类消息数据
     *
     * @param logger       push通道数据日志类
     * @param context      上下文
     * @param protocolData 数据内容
     */
    private static IPushProcessData processMessage(TraceLogger logger, Context context, ProtocolData protocolData) {
        // Stays null on every path except bizType 0 or 2, so null is the normal result for log
        // commands and unknown types as well as for errors.
        ReadyData readyData = null;

        NotifierInfo notifierInfo = protocolData.notifierInfo;

        if (null == notifierInfo) {
            logger.error("PushDirect.ProtocolProcessor", "processMsg, notifierInfo is null.");
            return readyData;
        }

        try {
            // 服务端BizType
            String service = notifierInfo.getBizType();
            if (TextUtils.isEmpty(service)) {
                logger.error("PushDirect.ProtocolProcessor", "processMsg, notifierInfo's bizType is null.");
                return readyData;
            }
            // parseInt throws NumberFormatException for a non-numeric bizType such as "abc". The
            // catch below handles it, and the method returns null.
            switch (Integer.parseInt(service)) {
                case 0:
                case 2: {
                    // fromPushMessage dereferences getMsgInfo(), so a missing MsgInfo throws here
                    // and lands in the catch with readyData still null.
                    readyData = ReadyData.fromPushMessage(notifierInfo);
                    logger.debug("PushDirect.ProtocolProcessor", "produceMessageData, data: " + readyData.data);
                    break;
                }

                case 1: {
                    // 启动ClientMonitorService
                    try {
                        // 从服务端收到消息后即上报服务状态, 每次都会上报
                        ReceivedLogCmdHelper.reportMonitorState(context, notifierInfo, "208", "success!");

                        // The intent targets ClientMonitorService inside this app's own package
                        // with an action derived from the package name, e.g.
                        // com.example.app.push.action.MONITOR_RECEIVED. The raw message URI
                        // travels as push_msg_data.
                        String target = context.getPackageName() + ".push.action.MONITOR_RECEIVED";
                        logger.debug("PushDirect.ProtocolProcessor", "startMonitorService, target action: " + target);
                        Intent intent = new Intent();
                        intent.setAction(target);
                        intent.setPackage(context.getPackageName());
                        intent.setClassName(context.getPackageName(),
                            "com.alipay.mobile.logmonitor.ClientMonitorService");

                        intent.putExtra("push_msg_data", notifierInfo.getUri());
                        // Code 208 goes out first, on receipt, and 209 follows with the outcome of
                        // the start attempt, so a type-1 message normally produces two monitor
                        // reports. A non-null return from startService counts as a successful
                        // start.
                        if (null != OreoServiceUnlimited.startService(context, intent)) {
                            // 启动ClientMonitorService成功
                            ReceivedLogCmdHelper.reportMonitorState(context, notifierInfo, "209", "success!");
                        } else {
                            // 启动ClientMonitorService失败
                            ReceivedLogCmdHelper.reportMonitorState(context, notifierInfo, "209", "start monitor fail!");
                        }
                    } catch (Throwable t) {
                        // 启动ClientMonitorService失败
                        ReceivedLogCmdHelper.reportMonitorState(context, notifierInfo, "209",
                            "start monitor fail exception happen!");
                        logger.error("PushDirect.ProtocolProcessor", "startMonitorService", t);
                    }

                    // The click report has its own try, so it still runs when starting the monitor
                    // failed. msgExt is sent as an empty string.
                    try {
                        // A null getMsgInfo() throws here and is only logged by the catch below.
                        String msgKey = notifierInfo.getMsgInfo().getMsgKey();
                        if (!TextUtils.isEmpty(msgKey)) {
                            ReceivedLogCmdHelper.reportClick(context, msgKey, "");
                            logger.debug("PushDirect.ProtocolProcessor",
                                "startMonitorService, reportClick done, msgKey: " + msgKey);
                        }
                    } catch (Throwable t) {
                        logger.error("PushDirect.ProtocolProcessor", "startMonitorService", t);
                    }

                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception e) {
            logger.error("PushDirect.ProtocolProcessor", "processMsg", e);
            // For voice-broadcast messages, a failure point is recorded under the msgKey and the
            // exception's simple class name, e.g.
            // "PushDirect.ProtocolProcessor.processMsg.NumberFormatException".
            if (notifierInfo.getMsgInfo() != null && VoiceBroadcastUtils.isVoiceBroadcastMessage(notifierInfo.getNoticeExt())) {
                VoiceBroadcastUtils.logFailedPoint(notifierInfo.getMsgInfo().getMsgKey(),
                    "PushDirect.ProtocolProcessor.processMsg." + e.getClass().getSimpleName());
            }
        }

        return readyData;
    }

    /*
     * (non-Javadoc)
     * @see com.alipay.pushsdk.direct.processor.IPushProcessor#doProcess(com.alipay.pushsdk.direct.data.IPushProcessData, com.alipay.pushsdk.direct.processor.IPushProcessor)
     */
    @Override
    public IPushProcessData doProcess(IPushProcessData processData, IPushProcessor nextProcessor) {

        IPushProcessData retProcessData = null;
        TraceLogger logger = LoggerFactory.getTraceLogger();

        // Null or wrongly typed input is logged and yields null.
        if (null == processData) {
            logger.error("PushDirect.ProtocolProcessor", "doProcess, data is null");
        } else if (!(processData instanceof ProtocolData)) {
            logger.error("PushDirect.ProtocolProcessor", "doProcess, invalid data type, data: "
                                                         + processData.getClass());
        } else {
            // The context comes from the logging framework's log context, not from the data, and
            // its application context is the one passed on.
            Context applicationContext = LoggerFactory.getLogContext().getApplicationContext();
            retProcessData = processMessage(logger, applicationContext, (ProtocolData) processData);
        }

        return retProcessData;
    }

}
