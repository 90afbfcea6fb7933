/*
 * Removes one entry from the transfer history on the server and, only after that succeeds, from
 * the manager's in-memory list. run() builds the request from the item's target and runs it
 * through RpcRunner with the manager's RemoveUserRunnable and a blocking loading mode. It reports
 * back through the manager's callback: the updated list with provider "rpc" on success, or the
 * response memo on failure.
 */
package com.alipay.mobile.transferapp.history;

import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.transferapp.beehiverpc.BaseRespVOResultProcessor;
import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.Card;
import com.alipay.mobile.transferapp.model.HistoryItem;
import com.alipay.mobileprod.biz.transfer.dto.RemoveUserFromHistoryRecordReq;
import com.alipay.mobileprod.biz.transfer.dto.RemoveUserFromHistoryRecordResp;

public final class DeleteRemitRecordRunnable implements Runnable {
    final HistoryManager manager;
    final HistoryItem item;

    public DeleteRemitRecordRunnable(HistoryManager manager, HistoryItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public final void run() {
        HistoryManager.RemoveUserRunnable Rpc = manager.new RemoveUserRunnable();
        RemoveUserFromHistoryRecordReq req = new RemoveUserFromHistoryRecordReq();
        // An Account target is sent by user id. A Card target is sent as one key joining card
        // number, institution id and holder name with '+'; for example 1234, BANK and Ann give
        // "1234+BANK+Ann". Any other target sends the request with neither field set.
        if (item.target instanceof Account) {
            req.blackUserId = ((Account) item.target).userId;
        } else if (item.target instanceof Card) {
            Card card = (Card) item.target;
            req.blackCardNo = card.cardNo + "+" + card.instId + "+" + card.holderName;
        }

        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        config.threadMode = ThreadMode.CURRENT.toString();
        RpcRunner rpcRunner = new RpcRunner(config, Rpc, new RpcSubscriber<RemoveUserFromHistoryRecordResp>() {
            @Override
            protected final void onFail(RemoveUserFromHistoryRecordResp resp) {
                super.onFail(resp);
                manager.callback.onError(resp == null ? null : resp.memo);
            }

            @Override
            protected final void onSuccess(RemoveUserFromHistoryRecordResp resp) {
                super.onSuccess(resp);
                // The list changes only after the server confirms. onFail leaves it intact and
                // passes null to onError when there is no response.
                manager.historyItems.remove(item);
                manager.callback.onHistoryLoaded(manager.historyItems, "rpc");
            }
        }, new BaseRespVOResultProcessor());
        rpcRunner.start(req);
    }

}
