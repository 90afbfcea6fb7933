/*
 * Loads the owner's transfer history in two steps: first the local cache, which is reported at
 * once, then a silent server query that replaces it. For a successful response with status 100,
 * the list is rebuilt from the server records. Account and card rows are written to the database
 * through TFDbHelper, receiver details are attached to account items, and the new list is written
 * back to the cache. A successful run therefore calls onHistoryLoaded twice, first with "cache"
 * and then with "rpc", both times with the manager's same list object.
 */
package com.alipay.mobile.transferapp.history;

import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.transferapp.beehiverpc.BaseRespVOResultProcessor;
import com.alipay.mobile.transferapp.db.TFDbHelper;
import com.alipay.mobile.transferapp.db.TFToAccountRecord;
import com.alipay.mobile.transferapp.db.TFToCardRecord;
import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.HistoryItem;
import com.alipay.mobile.transferapp.util.TransferHistoryCache;
import com.alipay.mobileprod.biz.transfer.dto.HistoryRecordReq;
import com.alipay.mobileprod.biz.transfer.dto.HistoryRecordResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoResp;
import com.alipay.mobileprod.biz.transfer.vo.TransferRecordVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LoadCachedHistoryAsyncRunnable implements Runnable {
    final HistoryManager manager;

    public LoadCachedHistoryAsyncRunnable(HistoryManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Clearing first makes the cached items replace whatever the list held, instead of being
        // added to it.
        manager.historyItems.clear();
        TransferHistoryCache cache = new TransferHistoryCache(manager.ownerUserId);
        // The cache is built for ownerUserId, the same id used later to write it back.
        List<HistoryItem> items = cache.getHistory();
        manager.historyItems.addAll(items);
        manager.callback.onHistoryLoaded(manager.historyItems, "cache");

        HistoryRecordReq historyRecordReq = new HistoryRecordReq();
        RpcRunConfig config = new RpcRunConfig();
        //后台自动执行不打开菊花
        config.loadingMode = LoadingMode.SILENT;
        config.threadMode = ThreadMode.CURRENT.toString();
        // QueryHistoryRunnable forwards the request to queryHistoryRecordV2 on the manager's
        // proxy; this subscriber is tied to manager.activity.
        RpcRunner rpcRunner = new RpcRunner(config, manager.new QueryHistoryRunnable(),
                new RpcSubscriber<HistoryRecordResp>(manager.activity) {
            @Override
            protected final void onFail(HistoryRecordResp rpcReturnObject) {
                super.onFail(rpcReturnObject);
                // A failure with no response object makes no onError call at all, whereas the top,
                // untop and delete runnables pass null.
                if (rpcReturnObject != null) {
                    manager.callback.onError(rpcReturnObject.memo);
                }
            }

            @Override
            protected final void onFinishStart() {
                super.onFinishStart();
                manager.callback.onStart();
            }

            @Override
            protected final void onSuccess(HistoryRecordResp rpcReturnObject) {
                super.onSuccess(rpcReturnObject);
                // Only status 100 rebuilds the list. Any other status skips both the rebuild and
                // the cache write, so the cached items stay in place, yet they are still reported
                // below with provider "rpc".
                if (rpcReturnObject.resultStatus == 100) {
                    List<TransferRecordVO> items = rpcReturnObject.getTransferRecordList();
                    // The list is cleared before the null check, so a status-100 response with no
                    // record list ends with an empty list, which is then cached and reported.
                    manager.historyItems.clear();
                    if (items != null && items.size() >= 0) {

                        if (items != null && !items.isEmpty()) {
                            List<TFToAccountRecord> accountRecords = new ArrayList<TFToAccountRecord>();
                            List<TFToCardRecord> cardRecords = new ArrayList<TFToCardRecord>();
                            for (TransferRecordVO vo : items) {
                                String type = vo.getType();
                                // A record whose type is neither TO_CARD nor TO_ACCOUNT gets no
                                // database row, but it still becomes a history item in the loop
                                // below.
                                if ("TO_CARD".equals(type)) {
                                    TFToCardRecord record = new TFToCardRecord();
                                    record.name = vo.getUserName();
                                    record.number = vo.getCardNo();
                                    record.cardId = vo.getCardIndex();
                                    record.lastNumber = vo.getCardLastNo();
                                    record.bankMark = vo.getBankShortName();
                                    record.bankName = vo.getBankName();
                                    record.cardIndex = vo.getCardIndex();
                                    record.cardNoHidden = vo.isCardNoHidden();
                                    record.cardChannel = vo.getCardChannel();
                                    record.cardBillNo = vo.getBillNo();
                                    record.ownerUserId = manager.ownerUserId;
                                    cardRecords.add(record);
                                } else if ("TO_ACCOUNT".equals(type)) {
                                    TFToAccountRecord record = new TFToAccountRecord();
                                    record.name = vo.getUserName();
                                    record.icon = vo.getHeadImgpath();
                                    record.account = vo.getUserAccount();
                                    record.userId = vo.getUserId();
                                    record.income = vo.isIncome();
                                    record.friend = vo.friendFlag;
                                    record.ownerUserId = manager.ownerUserId;
                                    accountRecords.add(record);
                                }
                            }
                            // The database update and the global search refresh run only when at
                            // least one record came back; an empty record list leaves the stored
                            // rows untouched.
                            TFDbHelper helper = TFDbHelper.getInstance();
                            helper.updateDb(accountRecords, cardRecords);
                            helper.initGlobalSearch(manager.ownerUserId);
                        }

                        Map<String, QueryReceiverInfoResp> receiverInfos = rpcReturnObject.receiverInfos;
                        for (TransferRecordVO vo : items) {
                            HistoryItem item = new HistoryItem(vo);
                            if (item.target instanceof Account) {
                                Account temp = (Account) item.target;
                                if (receiverInfos != null) {
                                    // Receiver details are looked up by the account's user id. An
                                    // account missing from the map gets null, and card items get
                                    // nothing.
                                    temp.receiverInfo = receiverInfos.get(temp.userId);
                                }
                            }
                            manager.historyItems.add(item);
                        }

                    }

                    // write history to cache
                    new TransferHistoryCache(manager.ownerUserId).writeHistory(manager.historyItems);

                }
                // This runs for every successful response whatever its status, after the cache
                // write when the status was 100.
                manager.callback.onHistoryLoaded(manager.historyItems, "rpc");

            }
        }, new BaseRespVOResultProcessor());
        rpcRunner.start(historyRecordReq);
    }

}
