/*
 * Holds the state that the history runnables in this package share: the owner user id, the
 * activity, the callback, one mutable list of history items and a TransferService proxy. Each of
 * the three inner RpcRunnables takes a request from params[0] and forwards it to one
 * TransferService call. The runnables create them with manager.new, so they use this manager's
 * proxy. The constructor also starts a HandlerThread named LoadTransferHistory and binds
 * loadHandler to its looper.
 */
package com.alipay.mobile.transferapp.history;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.transferapp.model.HistoryItem;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.HistoryRecordReq;
import com.alipay.mobileprod.biz.transfer.dto.RemoveUserFromHistoryRecordReq;
import com.alipay.mobileprod.biz.transfer.dto.TopHistoryReq;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager {
    Activity activity;
    String ownerUserId;
    public OperateHistoryCallback callback;
    /**
     * The runnables change this package-private list directly: they clear it, refill it and remove
     * items from it. Callbacks receive this same list object, not a copy.
     */
    List<HistoryItem> historyItems;
    public HandlerThread loadThread;
    public Handler loadHandler;
    private TransferService transferService;

    public HistoryManager(Activity activity, String ownerUserId, OperateHistoryCallback loadCallback) {
        this.activity = activity;
        this.callback = loadCallback;
        this.ownerUserId = ownerUserId;
        this.historyItems = new ArrayList<HistoryItem>();

        this.loadThread = new HandlerThread("LoadTransferHistory");
        this.loadThread.start();
        this.loadHandler = new Handler(loadThread.getLooper());

        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        // The background RPC proxy is fetched once here, and all three inner runnables call
        // through it.
        this.transferService = rpcService.getBgRpcProxy(TransferService.class);

    }


    final class QueryHistoryRunnable implements RpcRunnable {

        @Override
        public final Object execute(Object[] params) {
            // params[0] must be a HistoryRecordReq or the cast throws ClassCastException; the
            // other two runnables have the same rule for their own request types.
            HistoryRecordReq historyRecordReq = (HistoryRecordReq) params[0];
            return HistoryManager.this.transferService.queryHistoryRecordV2(historyRecordReq);
        }
    }

    final class RemoveUserRunnable implements RpcRunnable {

        @Override
        public final Object execute(Object[] params) {
            RemoveUserFromHistoryRecordReq req = (RemoveUserFromHistoryRecordReq) params[0];
            return HistoryManager.this.transferService.removeUserFromHistoryRecord(req);
        }
    }

    final class TopHistoryRunnable implements RpcRunnable {

        @Override
        public final Object execute(Object[] params) {
            TopHistoryReq req = (TopHistoryReq) params[0];
            return HistoryManager.this.transferService.topHistory(req);
        }
    }


    /**
     * The runnables call onHistoryLoaded with provider "cache" or "rpc", and onError with the
     * server memo or null. onStart is called from the load query's onFinishStart.
     */
    public interface OperateHistoryCallback {
        void onHistoryLoaded(List<HistoryItem> history, String provider);

        void onError(String message);

        void onStart();
    }


}
