package com.alipay.mobile.bill.list.common;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilebill.biz.rpc.bill.v9.pb.BillListPB2RPCService;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.req.BillListStatisReq;
import com.alipay.mobilebill.common.service.model.resp.BillListStatisRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * Asks for the statistics (totals) of a bill list query that covers a time range, and tells the
 * listener on the main thread. A list with statistics shows them in its header instead of month
 * separators. reset or clear drops the answer of a query still running.
 */
public class BillListStatisticQuerier {
    private static final String TAG = "BillListStatisticQuerier";

    public interface QueryStatisticListener {
        void onStatisticLoaded(BillListStatisRes res);
    }

    private final QueryStatisticListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int generation;

    public BillListStatisticQuerier(QueryStatisticListener listener) {
        this.listener = listener;
    }

    /** Whether the query covers a time range (both ends set), which the statistics are for. */
    public static boolean isStatisticQuery(QueryListReq req) {
        return req != null && req.startTime != null && req.startTime != 0L
                && req.endTime != null && req.endTime != 0L;
    }

    public static boolean needQueryStatistic(QueryListReq req) {
        return isStatisticQuery(req);
    }

    public static boolean shouldQuery(QueryListReq req) {
        return isStatisticQuery(req);
    }

    public static boolean needsStatistic(QueryListReq req) {
        return isStatisticQuery(req);
    }

    public static boolean shouldHideMonthSeparator(QueryListReq req) {
        return isStatisticQuery(req);
    }

    /** Asks for the statistics of the query's filter; a later query or reset supersedes it. */
    public void query(QueryListReq queryReq) {
        final int current = ++generation;
        final BillListStatisReq req = new BillListStatisReq();
        req.category = queryReq.category;
        req.categoryId = queryReq.categoryId;
        req.subCategoryId = queryReq.subCategoryId;
        req.startTime = queryReq.startTime;
        req.endTime = queryReq.endTime;
        req.tagIds = queryReq.tagIdList;
        req.ceilAmount = queryReq.ceilAmount;
        req.floorAmount = queryReq.floorAmount;
        req.searchKeyWords = queryReq.searchKeyWords;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final BillListStatisRes res;
                try {
                    RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName());
                    res = rpcService.getPBRpcProxy(BillListPB2RPCService.class).queryStatistics(req);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                    return;
                }
                if (res == null || !Boolean.TRUE.equals(res.succ)) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == generation && listener != null) {
                            listener.onStatisticLoaded(res);
                        }
                    }
                });
            }
        });
    }

    public void reset() {
        generation++;
    }

    public void clear() {
        reset();
    }
}
