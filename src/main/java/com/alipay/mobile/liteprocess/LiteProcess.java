package com.alipay.mobile.liteprocess;

import android.os.Messenger;

import com.alipay.mobile.liteprocess.ipc.IClientService;

/**
 * A lite process as the main process sees it: its ids, the app it runs, its state, the messenger
 * that reaches it and its client service.
 */
public class LiteProcess {
    public static final int STATE_STARTING = 0;
    public static final int STATE_HIDDEN = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_RECOVERING = 3;

    private final int lpid;
    private final int pid;
    private String appId;
    private int state = STATE_STARTING;
    private Messenger replyTo;
    private IClientService clientService;

    public LiteProcess(int lpid, int pid) {
        this.lpid = lpid;
        this.pid = pid;
    }

    public int getLpid() {
        return lpid;
    }

    public int getPid() {
        return pid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The process is being brought back after its client was lost. */
    public void setRecovering() {
        state = STATE_RECOVERING;
    }

    public Messenger getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(Messenger replyTo) {
        this.replyTo = replyTo;
    }

    public IClientService getClientService() {
        return clientService;
    }

    public void setClientService(IClientService clientService) {
        this.clientService = clientService;
    }

    @Override
    public String toString() {
        return "LiteProcess{lpid=" + lpid + ", pid=" + pid + ", appId=" + appId + ", state=" + state + "}";
    }
}
