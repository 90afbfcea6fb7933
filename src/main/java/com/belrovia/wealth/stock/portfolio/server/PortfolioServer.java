/*
 * Sends portfolio add, existence-check and delete requests through RPC managers chosen by
 * PortfolioRpcType, and reads the cached portfolio to test membership. Add and delete requests
 * also carry the pending sync items kept by PFSaveUtils, so entries recorded after an earlier
 * failure are sent again with the next request. On a reply, the private helpers clear that pending
 * list when the server reports a synced operation of type "0" or "2", or, after a failed delete,
 * record the keys as pending and filter them from the local cache. Results are passed on to
 * PortfolioDataCenter, as change notices after adds or as list requests after deletes.
 */
package com.belrovia.wealth.stock.portfolio.server;

import android.text.TextUtils;

import com.alipay.finscbff.portfolio.operation.GroupKeyInfoPB;
import com.alipay.finscbff.portfolio.operation.PortfolioCheckResultPB;
import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndAddResultPB;
import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndDeleteResultPB;
import com.alipay.finscbff.portfolio.operation.SyncRequestItemPB;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataBean;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.rpc.PortfolioRpcType;
import com.belrovia.wealth.stock.portfolio.data.rpc.RpcManagerFactory;
import com.belrovia.wealth.stock.portfolio.listener.PortfolioDataCallback;
import com.belrovia.wealth.stock.portfolio.util.CommonUtils;
import com.belrovia.wealth.stock.portfolio.util.PFSaveUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PortfolioServer {

    /**
     * Lazily created single instance; getInstance checks it once outside and once inside the class
     * lock, so the lock is only taken while it is still null.
     */
    private static PortfolioServer mPortfolioServer;

    public static PortfolioServer getInstance() {
        if (mPortfolioServer == null) {
            synchronized (PortfolioServer.class) {
                if (mPortfolioServer == null) {
                    mPortfolioServer = new PortfolioServer();
                }
            }
        }
        return mPortfolioServer;
    }

    /**
     * 请求服务成功
     */
    private void syncAddSuccess(PortfolioSyncAndAddResultPB result) {
        // The pending sync list is cleared only when the server reports the piggybacked sync
        // succeeded for operation type "0" or "2"; the change-success notice is sent either way.
        if (("2".equalsIgnoreCase(result.operationType) || "0".equalsIgnoreCase(result.operationType)) && result.syncSuccess) {
            PFSaveUtils.clearSyncGroupList();
        }
        PortfolioDataCenter.getInstence().sendPortfolioListDataMassageChangedSuccess();
    }

    /**
     * With a null or empty key list or an empty group id this does nothing; otherwise the keys are
     * saved as a pending deletion for the group, removed from the local cache, and then a fresh
     * list is requested.
     */
    private void syncDeleteFailed(List<GroupKeyInfoPB> mList, String groupId) {
        if (mList == null || mList.isEmpty() || TextUtils.isEmpty(groupId)) {
            return;
        }
        // 保存删除失败
        PFSaveUtils.signSyncGroupList(mList, groupId);
        // 本地缓存过滤删除的数据
        PFSaveUtils.syncDeleteGroupData(mList);
        PortfolioDataCenter.getInstence().requestPortfolioListData();
    }

    /**
     * Same clearing rule as syncAddSuccess, but it follows up with a list request instead of a
     * change notice.
     */
    private void syncDeleteSuccess(PortfolioSyncAndDeleteResultPB resultPB) {
        if (("2".equalsIgnoreCase(resultPB.operationType) || "0".equalsIgnoreCase(resultPB.operationType))
                && resultPB.syncSuccess) {
            PFSaveUtils.clearSyncGroupList();
        }
        PortfolioDataCenter.getInstence().requestPortfolioListData();
    }

    /**
     * Returns without a request when groupId or callback is missing, or when the map yields no
     * entries; each key becomes an asset id and its value the data type.
     */
    public void addPortfolioList(Map<String, String> mAddPortfolios, final String groupId,
                                 final PortfolioDataCallback<PortfolioSyncAndAddResultPB> callback) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        if (callback == null)
            return;
        List<GroupKeyInfoPB> list = new ArrayList<GroupKeyInfoPB>();

        for (String stockId : mAddPortfolios.keySet()) {
            GroupKeyInfoPB pb = new GroupKeyInfoPB();
            pb.assetId = stockId;
            pb.dataType = mAddPortfolios.get(stockId);
            list.add(pb);
        }
        if (list.isEmpty()) {
            return;
        }
        // Pending sync items saved after earlier failures travel with the new additions.
        List<SyncRequestItemPB> mList = PFSaveUtils.getSyncGroupList();
        RpcManagerFactory.getRpcManager(PortfolioRpcType.ADD_BATCH_PORTFOLIO_LIST).doRpcRequest(
                new RpcSubscriber<PortfolioSyncAndAddResultPB>() {
                    @Override
                    protected void onException(Exception exception, RpcTask rpcTask) {
                        super.onException(exception, rpcTask);
                        callback.onManagerPortfolioListException(exception, "网络开小差了，请重试");
                        PortfolioDataCenter.getInstence().sendPortfolioListDataMassageChangedFail();
                    }

                    @Override
                    protected void onFail(PortfolioSyncAndAddResultPB syncAndAddResultPB) {
                        super.onFail(syncAndAddResultPB);
                        callback.onManagerPortfolioListFail(syncAndAddResultPB, "网络开小差了，请重试");
                        PortfolioDataCenter.getInstence().sendPortfolioListDataMassageChangedFail();

                    }

                    // The success callback is called for every reply that reaches here, so the
                    // message carries the real outcome; only when isSuccess is set does
                    // syncAddSuccess run.
                    @Override
                    protected void onSuccess(PortfolioSyncAndAddResultPB pb) {
                        super.onSuccess(pb);
                        String message = "添加自选失败，请稍后重试";
                        boolean isSuccess = false;
                        // A null reply, a missing addResultInfo or success false keeps the default
                        // failure text, as does a reply without both counts.
                        if (pb == null || pb.addResultInfo == null || !pb.success) {
                            // 保持默认失败提示
                        } else if (pb.addResultInfo.addDetails != null
                                && pb.addResultInfo.addDetails.size() == 1
                                && pb.addResultInfo.addDetails.get(0) != null
                                && !pb.addResultInfo.addDetails.get(0).success) {
                            // A single rejected item shows the server's own message for it, or the
                            // default text when that message is empty.
                            message = TextUtils.isEmpty(pb.addResultInfo.addDetails.get(0).message) ?
                                    "添加自选失败，请稍后重试" :
                                    pb.addResultInfo.addDetails.get(0).message;
                        } else if (pb.addResultInfo.failNum != null
                                && pb.addResultInfo.successNum != null) {
                            // Example: failNum 1 with successNum 3 is a partial success, failNum 2
                            // with successNum 0 is reported as a network failure, and failNum 0
                            // counts as full success.
                            if (pb.addResultInfo.failNum > 0
                                    && pb.addResultInfo.successNum != 0) {
                                isSuccess = true;
                                message = "部分自选添加失败。如需推荐，请删除后再试";
                            } else if (pb.addResultInfo.failNum > 0
                                    && pb.addResultInfo.successNum == 0) {
                                message = "网络开小差了，请重试";
                            } else {
                                isSuccess = true;
                                message = "添加成功";
                            }
                        }
                        if (isSuccess) {
                            PortfolioServer.this.syncAddSuccess(pb);
                        }
                        callback.onManagerPortfolioListSuccess(pb, message);
                    }
                }, groupId, list, mList);
    }

    /**
     * Returns silently on a null or empty map or a null subscriber; the reply goes straight to the
     * caller's subscriber, with no data-center notice.
     */
    public void checkExistPortfolioList(Map<String, String> mCheckExistPortfolios,
                                        RpcSubscriber<PortfolioCheckResultPB> rpcSubscriber) {
        if (mCheckExistPortfolios == null || mCheckExistPortfolios.isEmpty()) {
            return;
        }
        List<GroupKeyInfoPB> list = new ArrayList<GroupKeyInfoPB>();

        for (String stockId : mCheckExistPortfolios.keySet()) {
            GroupKeyInfoPB pb = new GroupKeyInfoPB();
            pb.assetId = stockId;
            pb.dataType = mCheckExistPortfolios.get(stockId);
            list.add(pb);
        }
        if (list.isEmpty() || rpcSubscriber == null) {
            return;
        }
        RpcManagerFactory.getRpcManager(PortfolioRpcType.CHECK_PORTFOLIO_EXIST)
                .doRpcRequest(rpcSubscriber, list);
    }

    /**
     * 根据ID 判断自选列表中是否存在该股票
     */
    public boolean isPortfolio(String stockView) {
        // Only group "0" of the cached map is searched, by exact stockID match; an empty id, a
        // missing map or group, or a null item list gives false.
        if (!TextUtils.isEmpty(stockView)
                && PortfolioDataBean.getInstance().mAllPortfolioDataMap != null
                && PortfolioDataBean.getInstance().mAllPortfolioDataMap.get("0") != null) {
            List<PortfolioDataInfo> mStockItems = PortfolioDataBean
                    .getInstance().mAllPortfolioDataMap.get("0").dataInfoList;
            if (mStockItems == null) {
                return false;
            }
            for (PortfolioDataInfo bean : mStockItems) {
                if (TextUtils.equals(bean.stockID, stockView)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs keyInfo entries or an item; with only an item the request still goes out, carrying
     * whatever list the conversion returned. A null groupId is sent as "0", and the failure
     * bookkeeping uses the same default.
     */
    public void syncAndDeletePortfolioList(final Map<String, String> keyInfo, final String groupId,
                                           final SyncRequestItemPB item, boolean showProgress, final
                                           PortfolioDataCallback callback) {
        if (callback == null)
            return;
        final List<GroupKeyInfoPB> list = CommonUtils.convertMapToKeyInfoPB(keyInfo);
        if ((list == null || list.isEmpty()) && item == null) {
            return;
        }
        final List<SyncRequestItemPB> mList = PFSaveUtils.getSyncGroupList();
        // The extra sync item is appended to the list obtained from PFSaveUtils, after the earlier
        // pending items.
        if (item != null) {
            mList.add(item);
        }
        RpcManagerFactory.getRpcManager(PortfolioRpcType.DELETE_AND_SYNC_LIST).doRpcRequest(new
                RpcSubscriber<PortfolioSyncAndDeleteResultPB>() {
            @Override
            protected void onException(Exception exception, RpcTask rpcTask) {
                super.onException(exception, rpcTask);
                callback.onManagerPortfolioListException(exception, "网络不稳定，请稍后再试");
                // When only an item was given the key list is empty, so syncDeleteFailed returns
                // before recording anything.
                PortfolioServer.this.syncDeleteFailed(list, groupId == null ? "0" : groupId);
            }

            @Override
            protected void onFail(PortfolioSyncAndDeleteResultPB portfolioSyncAndDeleteResultPB) {
                super.onFail(portfolioSyncAndDeleteResultPB);
                // Fail and success hand a null message to the callback.
                callback.onManagerPortfolioListFail(portfolioSyncAndDeleteResultPB, null);
                PortfolioServer.this.syncDeleteFailed(list, groupId == null ? "0" : groupId);
            }

            @Override
            protected void onSuccess(PortfolioSyncAndDeleteResultPB pb) {
                super.onSuccess(pb);
                callback.onManagerPortfolioListSuccess(pb, null);
                PortfolioServer.this.syncDeleteSuccess(pb);
            }
        }, list, (groupId == null ? "0" : groupId), mList);
    }
}
