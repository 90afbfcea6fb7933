package com.alipay.android.phone.messageboxstatic.biz.dbtransfer;

import android.text.TextUtils;

import com.alipay.android.phone.messageboxstatic.biz.db.ServiceInfo;
import com.alipay.android.phone.messageboxstatic.biz.db.TradeInfo;
import com.alipay.messagebox.monitor.MessageBoxMonitor;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One router per user: the lock that the DAOs take around their writes to that user's rows, and
 * the checks that a row read back from the store belongs to the user and is whole.
 */
public class DbTransferRouter {
    private static final String TAG = "DbTransferRouter";
    private static final Map<String, DbTransferRouter> ROUTERS = new HashMap<String, DbTransferRouter>();

    public final Object lock = new Object();
    public final String userId;

    private DbTransferRouter(String userId) {
        this.userId = userId;
    }

    public static synchronized DbTransferRouter getInstance(String userId) {
        String key = userId == null ? "" : userId;
        DbTransferRouter router = ROUTERS.get(key);
        if (router == null) {
            router = new DbTransferRouter(userId);
            ROUTERS.put(key, router);
        }
        return router;
    }

    public static DbTransferRouter getTransfer(String userId) {
        return getInstance(userId);
    }

    public static DbTransferRouter route(String userId) {
        return getInstance(userId);
    }

    private boolean isValid(String id, String rowUserId) {
        return !TextUtils.isEmpty(id) && (TextUtils.isEmpty(userId) || TextUtils.equals(userId, rowUserId));
    }

    public boolean isValidServiceInfo(ServiceInfo info) {
        return info != null && isValid(info.id, info.userId);
    }

    public boolean isValidTradeInfo(TradeInfo info) {
        return info != null && isValid(info.id, info.userId);
    }

    /** Reports a data loss when rows read back have lost their key or owner. */
    public void checkServiceData(List<ServiceInfo> list) {
        int bad = 0;
        for (ServiceInfo info : list) {
            if (!isValidServiceInfo(info)) {
                bad++;
            }
        }
        report(bad, "service_message");
    }

    public void checkTradeData(List<TradeInfo> list) {
        int bad = 0;
        for (TradeInfo info : list) {
            if (!isValidTradeInfo(info)) {
                bad++;
            }
        }
        report(bad, "tarde_message");
    }

    private void report(int bad, String tableName) {
        if (bad > 0) {
            LogCatLog.w(TAG, tableName + " invalid rows: " + bad);
            MessageBoxMonitor.reportDataLose(userId, tableName);
        }
    }
}
