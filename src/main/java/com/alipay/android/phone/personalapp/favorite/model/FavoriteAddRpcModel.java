/*
 * Uploads a batch of favorites to the server through CollectionRpcService.addCollections. The
 * constructor builds the request at once from the caller's list. execute reports failure as
 * MyInvokeException. submitAndSave ignores RPC errors and, when the server reports success, resets
 * the local sync state of the items that were sent.
 */
package com.alipay.android.phone.personalapp.favorite.model;

import com.alipay.android.phone.personalapp.favorite.FavoriteUtils;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilechat.biz.outservice.rpc.api.CollectionRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.request.BatchAddCollectionReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.CollectionVO;
import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoriteAddRpcModel implements BaseBackExecutorModel {
    private CollectionRpcService collectionRpc;
    private BatchAddCollectionReq request;
    private CommonResult result;
    private FavoriteDbWrapHelper dbHelper;
    /**
     * The same ArrayList instance the caller passed in, so removals made in buildRequest are
     * visible to the caller too.
     */
    ArrayList<MyCollectionVO> items;

    public FavoriteAddRpcModel(RpcService rpcService, ArrayList<MyCollectionVO> items) {
        this.collectionRpc = rpcService.getRpcProxy(CollectionRpcService.class);
        this.dbHelper = new FavoriteDbWrapHelper();
        this.items = items;
        buildRequest();
    }

    /**
     * Items whose isNeedUpload is true are removed from the list and not sent. The rest are
     * converted with FavoriteUtils.toCollectionVO. Because the list is trimmed in place,
     * resetSyncStateBatch later sees only the items that were in the request.
     */
    private void buildRequest() {
        this.request = new BatchAddCollectionReq();
        List<CollectionVO> collectionVOs = new ArrayList();
        Iterator<MyCollectionVO> it = this.items.iterator();
        while (it.hasNext()) {
            MyCollectionVO vo = it.next();
            if (vo.isNeedUpload) {
                it.remove();
            } else {
                collectionVOs.add(FavoriteUtils.toCollectionVO(vo));
            }
        }
        this.request.collectionVOs = collectionVOs;
    }

    @Override
    public final void execute() {
        try {
            try {
                this.result = this.collectionRpc.addCollections(this.request);
                if (this.result == null || !this.result.success) {
                    // A null or unsuccessful result is reported as code 0.
                    throw new MyInvokeException(0);
                }
            } catch (RpcException e) {
                MyInvokeException exception = new MyInvokeException();
                if (exception.code == 7 || exception.code == 4 || exception.code == 16 || exception.code == 2 || exception.code == 5 || exception.code == 6 || exception.code == 8) {
                    exception.code = 1;
                } else {
                    exception.code = 2;
                }
                // The RPC error message is carried in detail, so callers can show or log the
                // server's text.
                exception.detail = e.getMsg();
                throw exception;
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Errors are swallowed and nothing is returned. The only visible effects are the result field
     * and, on success, the reset sync state.
     */
    public final void submitAndSave() {
        try {
            this.result = this.collectionRpc.addCollections(this.request);
            if (this.result != null && this.result.success) {
                this.dbHelper.resetSyncStateBatch(this.items);
            }
        } catch (RpcException e) {
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
