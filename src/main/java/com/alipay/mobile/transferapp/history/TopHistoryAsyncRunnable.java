/*
 * Pins one history entry on the server and refreshes the list from the reply. run() sends the
 * item's bill number with top set to true through the manager's TopHistoryRunnable, with a
 * blocking loading mode. The reply is a full history list. With status 100 it replaces the
 * manager's list, updates the account and card rows in the database, gets receiver details
 * attached and is written to the cache; the list is then reported with provider "rpc". On failure,
 * onError gets the memo, or null when there is no response.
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
import com.alipay.mobileprod.biz.transfer.dto.HistoryRecordResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoResp;
import com.alipay.mobileprod.biz.transfer.dto.TopHistoryReq;
import com.alipay.mobileprod.biz.transfer.vo.TransferRecordVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TopHistoryAsyncRunnable implements Runnable {
    final HistoryManager manager;
    final HistoryItem item;

    public TopHistoryAsyncRunnable(HistoryManager manager, HistoryItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public final void run() {
        TopHistoryReq topHistoryReq = new TopHistoryReq();
        // The request takes nothing else from the item, so the entry is identified by billNo
        // alone.
        topHistoryReq.billNo = item.billNo;
        topHistoryReq.top = true;
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        config.threadMode = ThreadMode.CURRENT.toString();
        // TopHistoryRunnable forwards the request to transferService.topHistory, and its reply is
        // read as a HistoryRecordResp.
        RpcRunner rpcRunner = new RpcRunner(config, manager.new TopHistoryRunnable(),
                new RpcSubscriber<HistoryRecordResp>(manager.activity) {
            @Override
            protected final void onFail(HistoryRecordResp resp) {
                super.onFail(resp);
                manager.callback.onError(resp == null ? null : resp.memo);
            }

            @Override
            protected final void onSuccess(HistoryRecordResp resp) {
                super.onSuccess(resp);
                // A status other than 100 leaves the list unchanged and uncached, but it is still
                // reported below.
                if (resp.resultStatus == 100) {
                    List<TransferRecordVO> items = resp.getTransferRecordList();
                    // The list is cleared before checking for records, so a reply without a record
                    // list leaves it empty, and that empty list is cached.
                    manager.historyItems.clear();
                    if (items != null && items.size() >= 0) {

                        if (items != null && !items.isEmpty()) {
                            List<TFToAccountRecord> accountRecords = new ArrayList<TFToAccountRecord>();
                            List<TFToCardRecord> cardRecords = new ArrayList<TFToCardRecord>();
                            for (TransferRecordVO vo : items) {
                                String type = vo.getType();
                                // TO_CARD and TO_ACCOUNT records become separate row types. Any
                                // other type is skipped here and only shows in the list.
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
                            // This runs only for a non-empty record list; it updates the rows and
                            // then refreshes global search for the owner.
                            TFDbHelper helper = TFDbHelper.getInstance();
                            helper.updateDb(accountRecords, cardRecords);
                            helper.initGlobalSearch(manager.ownerUserId);
                        }

                        Map<String, QueryReceiverInfoResp> receiverInfos = resp.receiverInfos;
                        for (TransferRecordVO vo : items) {
                            // Inside the loop, this local item hides the runnable's own item
                            // field; the pinned item is not used after the request is built.
                            HistoryItem item = new HistoryItem(vo);
                            if (item.target instanceof Account) {
                                Account temp = (Account) item.target;
                                if (receiverInfos != null) {
                                    // An account absent from receiverInfos gets null, and the
                                    // whole lookup is skipped when the map itself is null.
                                    temp.receiverInfo = receiverInfos.get(temp.userId);
                                }
                            }
                            manager.historyItems.add(item);
                        }

                    }

                    // write history to cache
                    new TransferHistoryCache(manager.ownerUserId).writeHistory(manager.historyItems);

                }
                // This runs for every successful reply, whatever its status.
                manager.callback.onHistoryLoaded(manager.historyItems, "rpc");
            }
        }, new BaseRespVOResultProcessor());
        rpcRunner.start(topHistoryReq);

    }
}
