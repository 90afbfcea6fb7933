/*
 * Collects parameters for one behavior-log event and sends it: a caller gets a builder from of,
 * chains addParam, may set model, then calls report once. report fills the fixed fields (seed id,
 * lowercased device brand, ROM version, message id), adds timing and reward params taken from
 * model plus foreground, screen, payee-mode and service flags, writes a trace line, and hands the
 * Behavor to the behavior logger.
 */
package com.alipay.mobile.rome.voicebroadcast.merchant;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.rome.voicebroadcast.helper.VoiceNgFgService;
import com.alipay.mobile.rome.voicebroadcast.helper.PayeeModeController;
import com.alipay.mobile.rome.voicebroadcast.tts.PushMsgModel;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;

import java.util.Map;

/**
 * Description: 通过 Behavor 上报埋点日志。
 */
public final class BehaviorLogBuilder {

    private Behavor behavor;
    private String seedId;
    /**
     * Optional push message read by report; when it is null, the message id, timing and reward
     * params are left out.
     */
    public PushMsgModel model;

    private BehaviorLogBuilder(String seedId) {
        this.seedId = seedId;
        behavor = new Behavor();
        behavor.setBehaviourPro("LorrezoVoiceGeneration");
    }

    public static BehaviorLogBuilder of(final String seedId) {
        return new BehaviorLogBuilder(seedId);
    }

    public final BehaviorLogBuilder addParam(String prop, String value) {
        behavor.addExtParam(prop, value);
        return this;
    }

    public final void report() {
        // 1 设置基本条件
        behavor.setSeedID(seedId);
        behavor.setParam1(Build.BRAND.toLowerCase());
        behavor.setParam2(LoggerFactory.getDeviceProperty().getRomVersion());

        if (model != null) {
            behavor.setParam3(model.getMsgID());

            // 设置到达与播放时间数据。
            long serverTime = model.getServerTime();
            long receiveTime = model.getReceiveTime();
            // Timing params go in only when both timestamps are positive; endTime is stamped with
            // the clock at the moment report runs.
            if (serverTime > 0 && receiveTime > 0) {
                // 如果服务器和客户端的到达时间都 > 0，则记录各时间点。
                addParam("svrTime", serverTime + "");
                addParam("receiveTime", receiveTime + "");
                addParam("startPlayingTime", model.getStartPlayingTime() + "");
                addParam("endTime", System.currentTimeMillis() + "");
            }

            final String type = model.getType();
            // A non-empty message type marks the event as a reward broadcast and records that
            // type.
            if (!TextUtils.isEmpty(type)) {
                addParam("reward", "1");
                addParam("rewardType", type);
            }
        }

        // 应用前台与亮屏标记。
        addParam("fg", AppEnv.isForeground() ? "1" : "0");
        addParam("scrOn", AppEnv.isScreenOn() ? "1"  : "0");

        addParam("peMode", PayeeModeController.isPayeeModeEnabled() ? "1"  : "0");

        addParam("ngFg", VoiceNgFgService.sFgStarted ? "1" : "0");

        // getParamsStr ends every entry with ", ", so the trace line reads like "param1: x, k: v,
        // type: seed".
        LoggerFactory.getTraceLogger().info(seedId, "param1: " + behavor.getParam1() + ", " + getParamsStr() + "type: " + seedId);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    private String getParamsStr() {
        StringBuilder paramList = new StringBuilder();
        Map<String, String> params = behavor.getExtParams();
        for (Map.Entry<String, String> e : params.entrySet()) {
            paramList.append(e.getKey()).append(": ").append(e.getValue()).append(", ");
        }
        return paramList.toString();
    }
}
