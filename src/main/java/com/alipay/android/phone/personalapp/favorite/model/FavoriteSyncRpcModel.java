/*
 * Pushes pending local changes to the server in one sync RPC: rows queried as deleted, added and
 * modified. On success it marks the added and modified rows as synced and removes the deleted
 * rows. All three pending lists are queried in the constructor, so the sync covers the state at
 * construction, not at execute. A failed RPC or unsuccessful response changes nothing locally and
 * is not reported, leaving the rows pending for a later sync.
 */
package com.alipay.android.phone.personalapp.favorite.model;

import com.alipay.android.phone.personalapp.favorite.FavoriteUtils;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilechat.biz.outservice.rpc.api.CollectionRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.request.SyncCollectionReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.CollectionRes;
import com.alipay.mobilechat.biz.outservice.rpc.response.CollectionVO;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSyncRpcModel implements BaseBackExecutorModel {

    private CollectionRpcService    rpcService;
    private CollectionRes           response;
    private SyncCollectionReq       request;
    private List<MyCollectionVO>    toDelete;
    private List<MyCollectionVO>    toAdd;
    private List<MyCollectionVO>    toUpdate;

    private FavoriteDbWrapHelper    dbHelper;
    private boolean                 hasChanges   = false;

    public FavoriteSyncRpcModel(RpcService rpcService) {
        super();
        dbHelper = new FavoriteDbWrapHelper();
        this.rpcService = rpcService.getRpcProxy(CollectionRpcService.class);
        if (dbHelper == null) {
            hasChanges = false;
            return;
        }
        request = new SyncCollectionReq();
        // 获取待同步的数据
        toDelete = dbHelper.queryDeletedPending();
        toAdd = dbHelper.queryAddedPending();
        toUpdate = dbHelper.queryModifiedPending();
        // A null entry means nothing of that kind is pending, and the matching request field is
        // left null.
        List<String> objIds = null;
        List<CollectionVO> addCollections = null;
        List<CollectionVO> updateCollections = null;
        if (toDelete != null && !toDelete.isEmpty()) {
            objIds = objIds(toDelete);
        }
        if (toAdd != null && !toAdd.isEmpty()) {
            addCollections = FavoriteUtils.toCollectionList(toAdd);
        }
        if (toUpdate != null && !toUpdate.isEmpty()) {
            updateCollections = FavoriteUtils.toCollectionList(toUpdate);
        }
        // When all three lists are empty, the request's collection fields are never assigned and
        // stay null.
        if ((addCollections == null || addCollections.isEmpty())
            && (updateCollections == null || updateCollections.isEmpty())
            && (objIds == null || objIds.isEmpty())) {
            hasChanges = false;
        } else {
            hasChanges = true;
            request.addCollections = addCollections;
            request.updateCollections = updateCollections;
            request.toDeleteCollections = objIds;
        }
        hasChanges = true;
    }

    /**
     * Builds one objId per item in input order, including null objIds. The input must not be null,
     * and the callers check that first.
     */
    private static List<String> objIds(List<MyCollectionVO> objects) {
        List<String> result = new ArrayList<String>();
        for (MyCollectionVO myCollectionVO : objects) {
            result.add(myCollectionVO.objId);
        }
        return result;
    }

    /**
     * The body contains no throw of its own despite the declared MyInvokeException.
     */
    @Override
    public final void execute() throws MyInvokeException {
        if (!hasChanges) {
            return;
        }
        try {
            // An RpcException is swallowed and treated like a failed response, so no local row is
            // marked synced or deleted.
            response = rpcService.syncCollections(request);
        } catch (RpcException e) {
            response = null;
        }
        if (response != null && response.success) {
            // 全部已同步成功的数据
            //修改
            if (toUpdate == null) {
                // Added rows are appended to the modified list, mutating the queried list, so one
                // resetSyncStateBatch call covers both kinds.
                toUpdate = new ArrayList<MyCollectionVO>();
            }
            //添加的一起更新到已同步
            if (toAdd != null) {
                toUpdate.addAll(toAdd);
            }
            // Example: no modified rows and no added rows leaves an empty list, which becomes null
            // so the batch update is skipped.
            if (toUpdate.isEmpty()) {
                toUpdate = null;
            }
            //更新已同步的
            if (toUpdate != null) {
                dbHelper.resetSyncStateBatch(toUpdate);
            }
            //删除
            if (toDelete != null) {
                // Deleted rows are removed locally only after the server confirmed the sync.
                dbHelper.deleteItems(toDelete, false);
            }
        }
    }

}
