package com.alipay.android.phone.mobilesdk.aspect;

import com.alipay.mobile.aspect.AspectPointcutAdvice;
import com.alipay.mobile.aspect.AspectPointcutEffect;
import com.alipay.mobile.aspect.AspectPointcutEntity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

/**
 * android.net.wifi.WifiManager
 */
public class Advice_WifiManager extends AspectPointcutAdvice {
    @Override
    public AspectPointcutEffect onAspectBefore_RuntimeException(AspectPointcutEntity aspectPointcutEntity) {
        AspectPointcutEffect aspectPointcutEffect;
        if (!"true".equals(LoggerFactory.getLogContext().getContextParam("wifiscanSwitch"))) {
            LoggerFactory.getTraceLogger().warn("AspectPointcut", "refuse by configSwitch=false, " + aspectPointcutEntity.getSignatureSource());
            aspectPointcutEffect = getRefuseEffect();
        } else if (TianyanLoggingStatus.isMonitorBackground()) {
            LoggerFactory.getTraceLogger().warn("AspectPointcut", "refuse by isBackgroundRunning=true, " + aspectPointcutEntity.getSignatureSource());
            aspectPointcutEffect = getRefuseEffect();
        } else if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            LoggerFactory.getTraceLogger().warn("AspectPointcut", "refuse by isMainProcess=false, " + aspectPointcutEntity.getSignatureSource());
            aspectPointcutEffect = getRefuseEffect();
        } else {
            MonitorFactory.getMonitorContext().notePowerConsume(BatteryModel.obtain(BatteryID.WIFI_SCAN, 0L, aspectPointcutEntity.getSignatureSource()));
            LoggerFactory.getTraceLogger().info("AspectPointcut", aspectPointcutEntity.getSignatureSource());
            aspectPointcutEffect = super.onAspectBefore_RuntimeException(aspectPointcutEntity);
        }
        return aspectPointcutEffect;
    }

    private AspectPointcutEffect refuseEffect;

    private AspectPointcutEffect getRefuseEffect() {
        if (null == this.refuseEffect) {
            refuseEffect = new AspectPointcutEffect();
            refuseEffect.isAllowProceed = false;
            refuseEffect.resultIfRefuseProceed = false;
        }
        return refuseEffect;
    }
}
