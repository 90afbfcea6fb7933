/*
 * Routes push message data through a chain of processors keyed by the data's exact class, and
 * decides whether the direct push path is used. A single shared instance holds the processor map,
 * which starts with a ProtocolProcessor for ProtocolData, and registerProcessor adds more. doChain
 * feeds each processor's output back into the map lookup until a processor returns null, and
 * reports a voice broadcast failure for the original input when the chain breaks. useDirect
 * answers false until a ReadyData processor is registered, then reads a remote switch and caches
 * its value.
 */
package com.alipay.pushsdk.direct;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.pushsdk.VoiceBroadcastUtils;
import com.alipay.pushsdk.direct.data.IPushProcessData;
import com.alipay.pushsdk.direct.data.ProtocolData;
import com.alipay.pushsdk.direct.data.ReadyData;
import com.alipay.pushsdk.direct.processor.IPushProcessor;
import com.alipay.pushsdk.direct.processor.ProtocolProcessor;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.TimeUnit;

public final class PushDirectManager {

    private static final PushDirectManager instance = new PushDirectManager();

    /**
     * Idle gap after which the cached switch value is dropped: 20 minutes, or 1,200,000 ms.
     */
    private static final long checkIntervalMillis = TimeUnit.MINUTES.toMillis(20L);

    private final ArrayMap<Class<?>, IPushProcessor> processors;

    /**
     * Stays true until a processor for ReadyData or a subtype of it is registered, and nothing
     * here sets it back to true.
     */
    private boolean degraded = true;

    /**
     * -1 means the switch has not been read yet, 1 means on and 0 means off.
     */
    private int directSwitchState = -1;

    /**
     * Elapsed realtime of the last non-degraded useDirect call; 0 means there has been no such
     * call yet.
     */
    private long lastCheckTime = 0;

    private PushDirectManager() {
        processors = new ArrayMap<Class<?>, IPushProcessor>(5);
        processors.put(ProtocolData.class, new ProtocolProcessor());
    }

    public static PushDirectManager get() {
        return instance;
    }

    /**
     * 消息链处理
     *
     * @param data 待处理的消息数据
     */
    public final void doChain(IPushProcessData data) {
        try {
            if (data != null) {
                IPushProcessor preProcessor;
                IPushProcessData nextData;
                // The lookup uses the exact runtime class, so a subclass of a registered data type
                // finds no processor.
                IPushProcessor curProcessor = processors.get(data.getClass());
                if (curProcessor != null) {
                    // The first processor in the chain is given null as its previous processor.
                    nextData = curProcessor.doProcess(data, null);
                } else {
                    LoggerFactory.getTraceLogger().error("PushDirect.PushDirectManager", "doChain, empty processor, dataType: " + data.getClass());
                    reportVoiceBroadcastFailure(data, ".doChain.NoProcessor");
                    return;
                }
                preProcessor = curProcessor;
                // The chain ends when a processor returns null, and each step is given the
                // processor that produced its input.
                while (nextData != null) {
                    curProcessor = processors.get(nextData.getClass());
                    if (curProcessor == null) {
                        LoggerFactory.getTraceLogger().error("PushDirect.PushDirectManager", "doChain, can't find target processor, dataType: " + nextData.getClass());
                        // The failure is reported for the original input data, not for the step's
                        // data that had no processor.
                        reportVoiceBroadcastFailure(data, ".doChain.BrokenChain");
                        return;
                    } else {
                        IPushProcessData tempData = curProcessor.doProcess(nextData, preProcessor);
                        // A processor that returns data of its own input's class would loop here
                        // forever, so the chain stops. Only the input of the same step is
                        // compared, not the classes of earlier steps.
                        if (tempData != null && tempData.getClass() == nextData.getClass()) {
                            LoggerFactory.getTraceLogger().error("PushDirect.PushDirectManager", "doChain, can't process the same data type more than once, invalid processor: " + curProcessor.getClass());
                            reportVoiceBroadcastFailure(data, ".doChain.DuplicatedProcess");
                            return;
                        }
                        preProcessor = curProcessor;
                        nextData = tempData;
                    }
                }
            } else {
                LoggerFactory.getTraceLogger().error("PushDirect.PushDirectManager", "doChain, empty params");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PushDirect.PushDirectManager", "doChain, unexpected error", e);
            // The exception's simple name becomes the tag, for example
            // ".doChain.NullPointerException".
            reportVoiceBroadcastFailure(data, ".doChain." + e.getClass().getSimpleName());
        }
    }

    /**
     * Logs a failure point only for voice broadcast messages: ProtocolData that has notifier info
     * marked by its notice ext and a msg info, or ReadyData whose push_show_ext marks it, keyed by
     * that message's key.
     */
    private static void reportVoiceBroadcastFailure(IPushProcessData data, String sourceFlag) {
        if (data != null) {
            if (data instanceof ProtocolData) {
                ProtocolData protocolData = (ProtocolData) data;
                if (protocolData.notifierInfo != null && VoiceBroadcastUtils.isVoiceBroadcastMessage(protocolData.notifierInfo.getNoticeExt())
                        && protocolData.notifierInfo.getMsgInfo() != null) {
                    VoiceBroadcastUtils.logFailedPoint(protocolData.notifierInfo.getMsgInfo().getMsgKey(), "PushDirect.PushDirectManager" + sourceFlag);
                }
            } else if (data instanceof ReadyData) {
                ReadyData readyData = (ReadyData) data;
                if (readyData.data != null && VoiceBroadcastUtils.isVoiceBroadcastMessage(readyData.data.getString("push_show_ext"))) {
                    VoiceBroadcastUtils.logFailedPoint(readyData.data.getString("push_msg_key"), "PushDirect.PushDirectManager" + sourceFlag);
                }
            }
        }
    }

    /**
     * 注册消息处理器
     *
     * @param dataClass 数据结构
     * @param processor 处理器
     * @return 是否注册成功
     */
    public final synchronized boolean registerProcessor(Class<?> dataClass, IPushProcessor processor) {
        boolean result = false;
        if (dataClass != null && processor != null) {
            // A second registration for the same class is rejected and returns false, so the first
            // processor is kept.
            if (!processors.containsKey(dataClass)) {
                if (IPushProcessData.class.isAssignableFrom(dataClass)) {
                    processors.put(dataClass, processor);
                    // isAssignableFrom also matches subtypes, so registering any ReadyData subtype
                    // clears degraded.
                    if (ReadyData.class.isAssignableFrom(dataClass)) {
                        degraded = false;
                        LoggerFactory.getTraceLogger().debug("PushDirect.PushDirectManager", "registerProcessor, ReadyData has been registered");
                    }
                    result = true;
                } else {
                    LoggerFactory.getTraceLogger().error("PushDirect.PushDirectManager", "registerProcessor, data class must be implement IPushProcessData interface");
                }
            } else {
                LoggerFactory.getTraceLogger().error("PushDirect.PushDirectManager", "registerProcessor, register repeat, cls: " + dataClass);
            }
        } else {
            LoggerFactory.getTraceLogger().error("PushDirect.PushDirectManager", "registerProcessor, empty params");
        }
        return result;
    }

    /**
     * 判断使用新链路还是使用原链路
     *
     * @return 是否走新推链路
     */
    public final boolean useDirect() {
        boolean swState = true;
        try {
            if (degraded) {
                LoggerFactory.getTraceLogger().debug("PushDirect.PushDirectManager", "useDirect, push-direct is degrade.");
                swState = false;
            } else {
                if (directSwitchState == -1) {
                    // A missing key defaults to "true"; any value other than exactly "true" turns
                    // the direct path off.
                    swState = "true".equals(TianyanLoggingStatus.getConfigValueByKey("sw_push_direct", "true"));
                    directSwitchState = swState ? 1 : 0;
                } else {
                    swState = directSwitchState == 1;
                }

                long curTime = SystemClock.elapsedRealtime();
                // The gap is measured from the previous call, not the last read. With calls
                // 1,300,000 ms apart, the second call still uses the cached value but resets it,
                // so the third call reads the switch again. Calls that keep coming less than 20
                // minutes apart keep the cached value.
                if (lastCheckTime > 0 && curTime - lastCheckTime > checkIntervalMillis) {
                    directSwitchState = -1;
                }
                lastCheckTime = curTime;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PushDirect.PushDirectManager", "useDirect, unexpected error", e);
            // Any error sends the message down the original path.
            swState = false;
        }
        return swState;
    }


}
