package com.alipay.mobile.rome.mpaasapi.model;

/** A server command of one business of one user, as the mPaaS-style sync API hands it on. */
public class SyncCommand {
    public String userId;
    public String biz;
    public String id;
    public String command;
    public String commandData;

    @Override
    public String toString() {
        return "SyncCommand [userId=" + userId + ", biz=" + biz + ", id=" + id + ", command=" + command + "]";
    }
}
