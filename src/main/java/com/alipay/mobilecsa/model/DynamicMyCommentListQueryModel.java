/*
 * Fetches one page of the current user's comments as dynamic blocks from
 * DynamicCommentQueryRpcService.queryDynamicCommentsByUser. Before the run, callers set the page
 * parameters with setRequestParameter, may register a CommentRpcModelListener, and may set
 * isInLorrezoFragment. getRpcRunConfig reads that flag to pick how loading and empty results are
 * shown. The listener receives the response inside requestData, before it is returned.
 */
package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.comment.CommentRpcModelListener;
import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcomment.common.service.rpc.api.comment.DynamicCommentQueryRpcService;
import com.alipay.kbcomment.common.service.rpc.request.comment.QueryCommentByUserReq;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public class DynamicMyCommentListQueryModel extends BaseRpcModel {

    private CommentRpcModelListener commentListListener;
    /**
     * When true, no loading indicator is shown and no tip appears on empty results. When false,
     * loading shows in the title bar and empty results show a tip. Network errors are shown in
     * both cases.
     */
    public boolean isInLorrezoFragment = false;
    
    public DynamicMyCommentListQueryModel(QueryCommentByUserReq commentListReq){
        super(DynamicCommentQueryRpcService.class, commentListReq);
        this.putBundleInfoHeader(O2oCommentBizUtil.getBundleName(),O2oCommentBizUtil.getBundleVersion());
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        if(isInLorrezoFragment){
            rpcRunConfig.showNetError = true;
            rpcRunConfig.showFlowTipOnEmpty = false;
            rpcRunConfig.loadingMode = LoadingMode.UNAWARE;
        }else{
            rpcRunConfig.showNetError = true;
            rpcRunConfig.showFlowTipOnEmpty = true;
            rpcRunConfig.loadingMode = LoadingMode.TITLEBAR_LOADING;
        }
        return rpcRunConfig;
    }

    @Override
    protected Object requestData(Object rpcService) {
        DynamicCommentQueryRpcService commentService = (DynamicCommentQueryRpcService)rpcService;
        DynamicResponse response = null;
        if(mRequest != null){
            response = commentService.queryDynamicCommentsByUser((QueryCommentByUserReq)mRequest);
        }
        // The listener is called even when no request was sent, so it must accept a null response.
        if(this.commentListListener != null){
            this.commentListListener.doAfterRequestAtWork(response);
        }
        return response;
    }

    public void setCommentRpcModelListener(CommentRpcModelListener listener){
        this.commentListListener = listener;
    }
    
    /**
     * lastCommentId and pageSize are passed through as given; systemType is fixed to "android".
     */
    public void setRequestParameter(String lastCommentId,int pageSize){
        if(mRequest == null){
            mRequest = new QueryCommentByUserReq();
        }
        ((QueryCommentByUserReq)mRequest).lastCommentId = lastCommentId;
        ((QueryCommentByUserReq)mRequest).pageSize = pageSize;
        ((QueryCommentByUserReq)mRequest).systemType = "android";
    }
}
