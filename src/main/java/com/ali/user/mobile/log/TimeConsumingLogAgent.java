/*
 * Builds one behavior log record that can be timed and then emitted: callers configure it through
 * chained setters, call logStart and later logEnd to record elapsed milliseconds, then commit to
 * send it to the behavior logger under the chosen event type. Each instance owns its Behavor, so
 * setters called after a commit change what a later commit sends.
 */
package com.ali.user.mobile.log;

import android.os.SystemClock;

import com.ali.user.mobile.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;

/**
 * 耗时行为日志收集
 */
public class TimeConsumingLogAgent
{
    private final String eventType;
    private long duration;
    /**
     * Set only by logStart; if logEnd runs without it, startTime stays 0 and the duration becomes
     * the time since boot.
     */
    private long startTime;
    private final Behavor logBehavor;

    public TimeConsumingLogAgent(String usecaseId, String seedId) {
        this("event", usecaseId, seedId);
    }

    /**
     * 构造方法
     * @param eventType  可能的值：event、clicked、openPage、一般使用 event 即可
     * @param usecaseId
     * @param seedId
     */
    public TimeConsumingLogAgent(String eventType, String usecaseId, String seedId) {
        this.eventType = eventType;
        // Unlike LogAgent.newBehavior, no session or tests ext params are added here.
        logBehavor = new Behavor();
        logBehavor.setBehaviourPro(LogAgent.LOGIN_BIZ_ID);
        logBehavor.setLoggerLevel(1);
        logBehavor.setUserCaseID(usecaseId);
        logBehavor.setSeedID(seedId);
        logBehavor.setAppID(AppInfo.getInstance().getSdkId());
        logBehavor.setAppVersion(AppInfo.getInstance().getSdkVersion());
    }

    public static void logRpcException(TimeConsumingLogAgent logAgent, RpcException e) {
        // Marks the record as a network failure in param3 and attaches the exception's code and
        // message.
        logAgent.addParam3("netException").addExtParam("code", String.valueOf(e.getCode())).addExtParam("msg",
                e.getMsg());
    }

    public TimeConsumingLogAgent addExtParam(String key, String value) {
        logBehavor.addExtParam(key, value);
        return this;
    }

    public TimeConsumingLogAgent addParam1(String param) {
        logBehavor.setParam1(param);
        return this;
    }

    public TimeConsumingLogAgent addParam2(String param) {
        logBehavor.setParam2(param);
        return this;
    }

    public TimeConsumingLogAgent addParam3(String param) {
        logBehavor.setParam3(param);
        return this;
    }

    /**
     * May be called more than once; each call logs the record's current state.
     */
    public void commit() {
        LoggerFactory.getBehavorLogger().event(eventType,logBehavor);
    }

    public long getDuration() {
        return duration;
    }

    public TimeConsumingLogAgent logEnd() {
        // The duration is written both as param2 and as the timespan ext param, e.g. start 10000
        // and end 10450 give 450; any earlier param2 is overwritten.
        duration = SystemClock.elapsedRealtime() - startTime;
        logBehavor.setParam2(String.valueOf(duration));
        logBehavor.addExtParam("timespan", String.valueOf(duration));
        return this;
    }

    public TimeConsumingLogAgent logFacade(String facade) {
        logBehavor.addExtParam("facade", facade);
        return this;
    }

    public TimeConsumingLogAgent logSeedID(String seedId) {
        logBehavor.setSeedID(seedId);
        return this;
    }

    public TimeConsumingLogAgent logStart() {
        startTime = SystemClock.elapsedRealtime();
        return this;
    }

    public TimeConsumingLogAgent logToken(String token) {
        logBehavor.addExtParam("token", token);
        return this;
    }

    public TimeConsumingLogAgent setAppId(String appId) {
        logBehavor.setAppID(appId);
        return this;
    }

}
