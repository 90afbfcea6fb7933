/*
 * Builds and sends one "VoiceBroadcast" behavior event per instance. create() fixes the seed ID,
 * setVerbose() and addParam() chain onto the instance's Behavor, and send() adds device, message
 * and app-state fields before writing both a trace line and the behavior event. Callers assign the
 * public msg field before send() when message IDs and timings should be included.
 */
package com.alipay.mobile.rome.voicebroadcast.tts;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.rome.voicebroadcast.helper.PayeeModeController;
import com.alipay.mobile.rome.voicebroadcast.helper.VoiceNgFgService;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;

import java.util.Map;

public final class VoiceBehaviorLogger {
    private Behavor behavor;
    public PushMsgModel msg;
    private String seedId;

    private VoiceBehaviorLogger(String id) {
        this.seedId = id;
        this.behavor = new Behavor();
        this.behavor.setBehaviourPro("VoiceBroadcast");
    }

    public static VoiceBehaviorLogger create(String id) {
        return new VoiceBehaviorLogger(id);
    }

    public final VoiceBehaviorLogger setVerbose() {
        this.behavor.setLoggerLevel(1);
        return this;
    }

    /**
     * Null or empty values are stored as "", so every key that is added appears in the event.
     */
    public final VoiceBehaviorLogger addParam(String key, String value) {
        Behavor behavor = this.behavor;
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        behavor.addExtParam(key, value);
        return this;
    }

    /**
     * Message-derived fields are added first, then the four state flags, each "1" or "0". The
     * trace line lists param1, every extra parameter and the seed ID under the label "type".
     */
    public final void send() {
        this.behavor.setSeedID(this.seedId);
        this.behavor.setUserCaseID("GuideAliveLogger");
        this.behavor.setParam1(Build.BRAND.toLowerCase());
        this.behavor.setParam2(LoggerFactory.getDeviceProperty().getRomVersion());
        if (this.msg != null) {
            this.behavor.setParam3(this.msg.getMsgID());
            long svrTime = this.msg.getServerTime();
            long receiveTime = this.msg.getReceiveTime();
            // Timing fields are added only when both the server and receive times are positive;
            // endTime is the moment send() runs.
            if (svrTime > 0 && receiveTime > 0) {
                addParam("svrTime", Long.toString(svrTime));
                addParam("receiveTime", Long.toString(receiveTime));
                addParam("startPlayingTime", Long.toString(this.msg.getStartPlayingTime()));
                addParam("endTime", Long.toString(System.currentTimeMillis()));
            }
            String type = this.msg.getType();
            // A non-empty message type adds reward "1" plus the type itself.
            if (!TextUtils.isEmpty(type)) {
                addParam("reward", "1");
                addParam("rewardType", type);
            }
        }
        addParam("fg", AppEnv.isForeground() ? "1" : "0");
        addParam("scrOn", AppEnv.isScreenOn() ? "1" : "0");
        addParam("peMode", PayeeModeController.isPayeeModeEnabled() ? "1" : "0");
        addParam("ngFg", VoiceNgFgService.sFgStarted ? "1" : "0");
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        String str = this.seedId;
        StringBuilder sb = new StringBuilder();
        sb.append("param1: ").append(this.behavor.getParam1()).append(", ");
        for (Map.Entry<String, String> entry : this.behavor.getExtParams().entrySet()) {
            sb.append(entry.getKey()).append(": ").append(entry.getValue()).append(", ");
        }
        sb.append("type: ").append(this.seedId);
        traceLogger.info(str, sb.toString());
        LoggerFactory.getBehavorLogger().event(null, this.behavor);
    }
}
