/*
 * Prepares a server update for one favorite. At construction it obtains a CollectionRpcService
 * proxy and builds an AddCollectionReq whose collectionVO is the item converted by
 * FavoriteUtils.toCollectionVO. All fields are public, so callers can read or replace them.
 */
package com.alipay.android.phone.personalapp.favorite.model;

import com.alipay.android.phone.personalapp.favorite.FavoriteUtils;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilechat.biz.outservice.rpc.api.CollectionRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.request.AddCollectionReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.CollectionBaseResult;

public class FavoriteModifyRpcModel implements BaseBackExecutorModel {
    public CollectionRpcService collectionRpc;
    public AddCollectionReq request;
    public CollectionBaseResult result;
    public MyCollectionVO item;
    public FavoriteDbWrapHelper dbHelper;

    /**
     * rpcService must be non-null, since getRpcProxy is called on it. The request is built once
     * here, so assigning a different item later does not change request.collectionVO.
     */
    public FavoriteModifyRpcModel(RpcService rpcService, MyCollectionVO item) {
        this.item = item;
        this.collectionRpc = rpcService.getRpcProxy(CollectionRpcService.class);
        this.dbHelper = new FavoriteDbWrapHelper();
        this.request = new AddCollectionReq();
        this.request.collectionVO = FavoriteUtils.toCollectionVO(this.item);
    }

    @Override
    public final void execute() {
    }
}
