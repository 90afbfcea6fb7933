package com.alipay.mobile.rome.syncsdk.service;

import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;

/** The link's connect timer: a link still connecting after 30 seconds has failed to connect. */
public final class SyncTimerManager {

    private static final String LOGTAG = "SyncTimerManager";

    static final long CONNECT_TIMEOUT = 30000L;

    private static final SyncTimerManager INSTANCE = new SyncTimerManager();

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (LinkManager.getImpl().getLinkState() == LinkState.CONNECTING) {
                LogUtils.w(LOGTAG, "connect timed out");
                LinkManager.getImpl().setLinkState(LinkState.CONNECT_FAILED);
            }
        }
    };

    private SyncTimerManager() {
    }

    public static SyncTimerManager getInstance() {
        return INSTANCE;
    }

    public void startConnectTimeOutTimer() {
        SyncExecuteTask.cancelScheduleTask(connectTimeout);
        SyncExecuteTask.schedule(connectTimeout, CONNECT_TIMEOUT);
    }

    public void stopConnectTimeOutTimer() {
        SyncExecuteTask.cancelScheduleTask(connectTimeout);
    }
}
