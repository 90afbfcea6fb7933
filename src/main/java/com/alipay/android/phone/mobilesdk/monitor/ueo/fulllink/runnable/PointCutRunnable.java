package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * A point cut of the full link (a method of the framework or a page that ran), handled on the
 * full link's thread: the time it ran, the point cut's name, the object it ran on and its
 * arguments. Nothing runs while the full link is disabled by config. The subclasses handle it in
 * execute, onPointCut or onWindowFocus (each hook by default hands on to the next).
 */
public abstract class PointCutRunnable implements Runnable {

    protected final long baseTime;
    protected final String pointCut;
    protected final Object entity;
    protected final Object[] args;

    public PointCutRunnable(long baseTime, String pointCut, Object entity, Object[] args) {
        this.baseTime = baseTime;
        this.pointCut = pointCut;
        this.entity = entity;
        this.args = args;
    }

    public String getPointCut() {
        return pointCut;
    }

    @Override
    public void run() {
        ConfigManager configManager = UeoFullLinkOperator.getInstance().configManager;
        configManager.updateConfig();
        if (configManager.disabled) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        try {
            execute(baseTime, entity, args);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", getClass().getSimpleName() + " " + pointCut, e);
        } finally {
            long spendTime = SystemClock.uptimeMillis() - now;
            if (spendTime > 3000L) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", "doRun: spend " + spendTime);
            }
        }
    }

    public void execute(long baseTime, Object entity, Object[] args) {
        onPointCut(baseTime, entity, args);
    }

    public void onPointCut(long time, Object target, Object[] args) {
        onWindowFocus(time, target, args);
    }

    public void onWindowFocus(long time, Object target, Object[] args) {
    }
}
