/*
 * Deletes favorites on the server by objId, then updates the local DB and reloads what remains.
 * The constructor copies the non-null items into its own list and builds the request from their
 * objIds. execute treats RPC error code 1 as a local-only delete and returns normally.
 * submitDelete is fire-and-forget and touches local rows only after server success.
 */
package com.alipay.android.phone.personalapp.favorite.model;

import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilechat.biz.outservice.rpc.api.CollectionRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.request.DelCollectionReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.CollectionBaseResult;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDeleteRpcModel implements BaseBackExecutorModel {
    private CollectionRpcService collectionRpc;
    private DelCollectionReq request;
    private CollectionBaseResult result;
    private FavoriteDbWrapHelper dbHelper;
    /**
     * A private copy, so later changes to the caller's list do not alter the request or the local
     * delete.
     */
    private List<MyCollectionVO> items = new ArrayList();
    private boolean includeAll;
    /**
     * Set only by execute, on the success path or the code-1 path. It stays null before execute
     * and after a thrown failure.
     */
    private List<MyCollectionVO> remaining;

    public FavoriteDeleteRpcModel(RpcService rpcService, List<MyCollectionVO> items, boolean includeAll) {
        for (MyCollectionVO vo : items) {
            if (vo != null) {
                this.items.add(vo);
            }
        }
        this.includeAll = includeAll;
        this.collectionRpc = rpcService.getRpcProxy(CollectionRpcService.class);
        this.dbHelper = new FavoriteDbWrapHelper();
        buildRequest();
    }

    private void buildRequest() {
        this.request = new DelCollectionReq();
        List<String> objIds = new ArrayList();
        for (MyCollectionVO vo : this.items) {
            objIds.add(vo.objId);
        }
        this.request.objIds = objIds;
    }

    @Override
    public final void execute() {
        try {
            try {
                this.result = this.collectionRpc.delCollections(this.request);
                // A null or unsuccessful result throws code 0 before any local delete, so local
                // rows are kept.
                if (this.result == null || !this.result.success) {
                    throw new MyInvokeException(0);
                }
                this.dbHelper.deleteItems(this.items, false);
                this.remaining = this.dbHelper.queryAllSorted(this.includeAll);
            } catch (RpcException e) {
                // Unlike the add model, the code here is taken from the RpcException itself.
                MyInvokeException exception = new MyInvokeException(e.getCode());
                // For example, an RpcException with code 1 deletes the rows locally with flag
                // true, reloads remaining, and returns without throwing, so the caller sees
                // success.
                if (exception.code == 1) {
                    this.dbHelper.deleteItems(this.items, true);
                    this.remaining = this.dbHelper.queryAllSorted(this.includeAll);
                    return;
                }
                throw exception;
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Errors are ignored and remaining is not updated. Local rows are deleted with flag false only
     * when the server reports success.
     */
    public final void submitDelete() {
        try {
            this.result = this.collectionRpc.delCollections(this.request);
            if (this.result != null && this.result.success) {
                this.dbHelper.deleteItems(this.items, false);
            }
        } catch (RpcException e) {
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
