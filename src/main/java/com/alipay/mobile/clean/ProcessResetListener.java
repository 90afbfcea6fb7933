/*
 * The callbacks ProcessReset makes on its timer thread. allowProcessReset votes on the reset and
 * defaults to true. onPrepareReset saves state and names a RecoverEntry class. onCancelReset
 * receives reason 0 (back to foreground) or 1 (business veto).
 */
package com.alipay.mobile.clean;

import android.os.Bundle;
import android.support.annotation.WorkerThread;

public abstract class ProcessResetListener {

    public static final int CANCEL_REASON_BIZ_DISALLOW = 1;
    public static final int CANCEL_REASON_BACK_TO_FG = 0;

    /**
     * 需要回滚到哪个页面
     */
    @WorkerThread
    public abstract Class<? extends RecoverEntry> onPrepareReset(Bundle outState);

    /**
     * 取消了清理被杀进程
     */
    @WorkerThread
    public abstract void onCancelReset(int reason, String detail);

    /**
     * 是否允许对应用进行清理
     */
    @WorkerThread
    public boolean allowProcessReset() {
        return true;
    }
}
