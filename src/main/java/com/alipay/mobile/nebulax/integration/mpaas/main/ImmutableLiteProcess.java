/*
 * Snapshots a LiteProcess's pid, lpid, appId and reply Messenger at construction, so those getters
 * keep returning the captured values even if the process object later changes. getClientService,
 * by contrast, still reads through to the live LiteProcess on each call.
 */
package com.alipay.mobile.nebulax.integration.mpaas.main;

import android.os.Messenger;
import android.support.annotation.NonNull;

import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.ipc.IClientService;
import com.alipay.mobile.nebulax.common.immutable.Immutable;

public class ImmutableLiteProcess implements Immutable<LiteProcess> {
    private LiteProcess liteProcess;
    private int pid;
    private int lpid;
    private String appId;
    private Messenger replyTo;

    /**
     * Package-private, so only code in this package can create instances. The process must be
     * non-null because every field is read from it here.
     */
    ImmutableLiteProcess(@NonNull LiteProcess liteProcess) {
        this.liteProcess = liteProcess;
        this.pid = liteProcess.getPid();
        this.lpid = liteProcess.getLpid();
        this.appId = liteProcess.getAppId();
        this.replyTo = liteProcess.getReplyTo();
    }

    public String getAppId() {
        return appId;
    }

    public IClientService getClientService() {
        return liteProcess.getClientService();
    }

    @Override
    public LiteProcess mutable() {
        return null;
    }

    public int getLpid() {
        return lpid;
    }

    public int getPid() {
        return pid;
    }

    public Messenger getReplyTo() {
        return replyTo;
    }

    @Override
    public String toString() {
        return "ImmutableLiteProcess{" +
                "pid=" + pid +
                ", lpid=" + lpid +
                ", appId='" + appId + '\'' +
                '}';
    }
}
