/*
 * Holds the inputs of one device check: terminal and business types, identifiers, a listener, and
 * two string maps for business and verification parameters. It is a plain mutable holder.
 * DeviceAuthEngine fills it, and TaskManager keeps it as the current task and reads its listener
 * to deliver the result. DeviceAuthLogger reads bizId from it.
 */
package com.alipay.mobile.phone.deviceauth.data;

import com.alipay.mobile.phone.deviceauth.callback.DeviceAuthListener;

import java.util.Map;

/**
 * 设备校验所需信息的集合
 */
public class DeviceAuthTask {

    /**
     * 端类型
     * com.alipay.mobile.phone.deviceauth.data.DeviceAuthTask.terminalType
     */
    private String terminalType;

    /**
     * 业务子类型
     * com.alipay.mobile.phone.deviceauth.data.DeviceAuthTask.bizType
     */
    private String bizType;

    /**
     * 监听
     */
    private DeviceAuthListener listener;

    /**
     * 用于记录tid
     */
    private String tid;

    /**
     * bizId
     */
    private String bizId;

    /**
     * 移动端生成的requestId，用于日志链路跟踪
     */
    private String processId;

    /**
     * 业务自定义action
     */
    private String action;

    /**
     * 业务参数
     */
    private Map<String,String> bizParam;

    /**
     * 校验参数
     */
    private Map<String,String> verifyParam;

    public String getAction() {
        return action;
    }

    /**
     * DeviceAuthEngine sets this to an MD5 of the user id joined with elapsed realtime. It is then
     * sent with each log entry so that the lines of one flow can be linked.
     */
    public String getProcessId() {
        return processId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public DeviceAuthListener getListener() {
        return listener;
    }

    public void setListener(DeviceAuthListener listener) {
        this.listener = listener;
    }

    public Map<String, String> getBizParam() {
        return bizParam;
    }

    /**
     * Stores the caller's map reference as given, so later changes to that map show through this
     * task.
     */
    public void setBizParam(Map<String, String> bizParam) {
        this.bizParam = bizParam;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public Map<String, String> getVerifyParam() {
        return verifyParam;
    }

    public void setVerifyParam(Map<String, String> verifyParam) {
        this.verifyParam = verifyParam;
    }
}
