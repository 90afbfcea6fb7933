/*
 * Builds one pedometer behavior event: the constructor sets the seed ID and level 1, callers chain
 * parameters, and report() adds network and device tag, emits the event and writes a trace line.
 * Static counters shared by all instances in a process trigger periodic work. Every 17th report in
 * the push process reloads configs and flushes applog, and every 49th report overall flushes and
 * uploads the pedometer log.
 */
package com.alipay.mobile.healthcommon.log;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.mobile.monitor.util.NetUtils;

public class MdapLogger {

    private String seedId;
    private Behavor behavor = new Behavor();

    private static String deviceTag;
    private static int pushCounter;
    private static int pedometerCounter;

    public MdapLogger(String seedId) {
        this.seedId = seedId;
        withLoggerLevel(1);
    }

    /**
     * Computed once and cached in a static field: the lowercased brand, then "#", then the ROM
     * version.
     */
    public static String getDeviceTag() {
        if (deviceTag != null) {
            return deviceTag;
        }
        deviceTag = Build.BRAND.toLowerCase() + "#" + LoggerFactory.getDeviceProperty().getRomVersion();
        return deviceTag;
    }

    public final MdapLogger withLoggerLevel(int level) {
        behavor.setLoggerLevel(level);
        return this;
    }

    public final MdapLogger withParam1(Object value) {
        String strValue = (value != null ? value.toString() : "");
        behavor.setParam1(strValue);
        return this;
    }

    public final MdapLogger addExtParam(String key, Object value) {
        String strValue = (value != null ? value.toString() : "");
        behavor.addExtParam(key, strValue);
        return this;
    }

    public final MdapLogger withParam2(Object value) {
        String strValue = (value != null ? value.toString() : "");
        behavor.setParam2(strValue);
        return this;
    }

    public final void report() {
        String net = NetUtils.getNetworkTypeOptimized();
        // The network type takes param2 only when no caller set it. Otherwise it goes under the
        // extra key "network", so the caller's param2 is kept.
        if(TextUtils.isEmpty(behavor.getParam2())){
            withParam2(net);
        }else{
            addExtParam("network",net);
        }

        behavor.setBehaviourPro("pedometer");
        behavor.setSeedID(seedId);
        behavor.setParam3(getDeviceTag());
        LoggerFactory.getBehavorLogger().event(null, behavor);

        StringBuilder buffer = new StringBuilder("MdapLogger");
        buffer.append(", type: ").append(seedId);
        MonitorUtils.fillBufferWithParams(buffer, behavor.getExtParams(), null);
        LoggerFactory.getTraceLogger().info("PedoMeter",buffer.toString());

        if(LoggerFactory.getProcessInfo().isPushProcess()){
            pushCounter++;
            // The counter reaches 17 before this passes, then restarts at 0.
            if(pushCounter>16){
                pushCounter = 0;
                ConfigModel.reloadAllConfigsInPushProc("time_to_trigger");
                LoggerFactory.getLogContext().flush("applog", false);
            }
        }

        pedometerCounter++;
        // Passes on the 49th report since the last reset, counted separately in each process
        // because the counter is static.
        if(pedometerCounter>48){
            pedometerCounter = 0;
            LoggerFactory.getLogContext().flush("pedometer", false);
            LoggerFactory.getLogContext().uploadAfterSync("pedometer");
        }
    }
}
