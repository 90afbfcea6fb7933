/*
 * Builds and sends the request that opens a comment session for a trade, through
 * CommentService.commentInit. The constructor adds the comment bundle's name and version header.
 * setRequestParameter fills the request object, creating it if needed, and requestData later
 * passes that object to the service. getRpcRunConfig shows loading in the title bar and a flow tip
 * when the result is empty.
 */
package com.alipay.mobilecsa.model;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.CommentInitRequest;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;

public class CommentInitRpcModel extends BaseRpcModel{

    public CommentInitRpcModel(CommentInitRequest commentInitRequest){
        super(CommentService.class, commentInitRequest);
        this.putBundleInfoHeader(O2oCommentBizUtil.getBundleName(),O2oCommentBizUtil.getBundleVersion());
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.showFlowTipOnEmpty = true;
        rpcRunConfig.loadingMode = LoadingMode.TITLEBAR_LOADING;
        return rpcRunConfig;
    }

    @Override
    protected Object requestData(Object rpcService) {
        CommentService commentService = (CommentService)rpcService;
        Object response = null;
        // When the constructor got no request and setRequestParameter was never called, no call is
        // made and null is returned.
        if(mRequest != null){
            response = commentService.commentInit((CommentInitRequest)mRequest);
        }
        return response;
    }
    
    public void setRequestParameter(String tradeNo,String shopId,String shopName,String orderBizType,double y,double x,String itemId,String bizId){
        if(mRequest == null){
            mRequest = new com.alipay.mobilecsa.common.service.rpc.request.CommentInitRequest();
        }
        ((CommentInitRequest)mRequest).tradeNo = tradeNo;
        ((CommentInitRequest)mRequest).shopId = shopId;
        ((CommentInitRequest)mRequest).shopName = shopName;
        ((CommentInitRequest)mRequest).orderBizType = orderBizType;
        ((CommentInitRequest)mRequest).x = x;
        ((CommentInitRequest)mRequest).y = y;
        // bizId and itemId are set only when they are non-empty and not the literal text "null".
        // Otherwise the request keeps whatever value it already had, so a reused request retains
        // an earlier id.
        if(!TextUtils.isEmpty(bizId)&&!TextUtils.equals("null", bizId)){
            ((CommentInitRequest)mRequest).bizId = bizId;
        }
        if(!TextUtils.isEmpty(itemId)&&!TextUtils.equals("null", itemId)){
            ((CommentInitRequest)mRequest).itemId = itemId;
        }
    }
}
