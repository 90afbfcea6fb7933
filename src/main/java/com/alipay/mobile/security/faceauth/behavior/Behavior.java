/*
 * Mutable holder for one behavior log record. It carries identifying strings for user, device,
 * app, behavior, check point and scene, an invocation type, two tokens, a timestamp, an index, and
 * an ordered list of BehaviorTask entries that addTask appends to. Every string field starts as an
 * empty string rather than null, except that the version starts as "3.1" and os as "android".
 * invtp has no default and stays null until set. No setter checks its argument.
 */
package com.alipay.mobile.security.faceauth.behavior;

import com.alipay.mobile.security.faceauth.InvokeType;

import java.util.ArrayList;
import java.util.List;

public class Behavior {
    private String userid = "";            //用户id
    private String apdid = "";            //设备指纹
    private String appid = "";            //app唯一标识
    private String behid = "";            //行为id
    private String actid = "";            //检测点标识

    private String sceid = "";            //场景标识
    /**
     * Has no initializer, so it is null until setInvtp is called.
     */
    private InvokeType invtp;    //调用方式
    private String ver = "3.1"; // 发送方版本号
    private String mirror = "";//镜像标识
    private String vtoken = "";
    private String bistoken = "";

    private String timestamp = "";
    private String idx = "";
    /**
     * Starts as an empty list and is the list addTask appends to. After setTasks, later addTask
     * calls go to the caller's list instead, and a null passed to setTasks makes addTask throw
     * NullPointerException.
     */
    private List<BehaviorTask> tasks = new ArrayList<BehaviorTask>();
    private String os = "android";

    public String getMirror() {
        return mirror;
    }

    public void setMirror(String mirror) {
        this.mirror = mirror;
    }

    public void addTask(BehaviorTask task) {
        tasks.add(task);
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getApdid() {
        return apdid;
    }

    public void setApdid(String apdid) {
        this.apdid = apdid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBehid() {
        return behid;
    }

    public void setBehid(String behid) {
        this.behid = behid;
    }

    public String getActid() {
        return actid;
    }

    public void setActid(String actid) {
        this.actid = actid;
    }

    public String getSceid() {
        return sceid;
    }

    public void setSceid(String sceid) {
        this.sceid = sceid;
    }

    public InvokeType getInvtp() {
        return invtp;
    }

    public void setInvtp(InvokeType invtp) {
        this.invtp = invtp;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * Returns the field itself, so anything a caller adds to it changes this record.
     */
    public List<BehaviorTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<BehaviorTask> tasks) {
        this.tasks = tasks;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVtoken() {
        return vtoken;
    }

    public void setVtoken(String vtoken) {
        this.vtoken = vtoken;
    }

    /**
     * The tm getter and setter read and write the timestamp field; the names differ but the value
     * is the same.
     */
    public String getTm() {
        return timestamp;
    }

    public void setTm(String tm) {
        this.timestamp = tm;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getBistoken() {
        return bistoken;
    }

    public void setBistoken(String bistoken) {
        this.bistoken = bistoken;
    }
}
