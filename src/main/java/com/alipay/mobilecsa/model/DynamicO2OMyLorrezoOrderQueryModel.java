/*
 * Fetches a page of the wait-comment list from
 * DynamicCommentQueryService.queryDynamicMyWaitCommentList. Callers fill the request with
 * setRequestParams, giving an end time, page size, page number and object type. They may also
 * register a MyOrderRpcModelListener, which receives the raw response inside requestData before it
 * is returned. Loading shows in the title bar, and network errors and empty-result tips are shown.
 */
package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.comment.MyOrderRpcModelListener;
import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.comment.DynamicMyWaitCommentRequest;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse;
import com.alipay.mobilecsa.common.service.rpc.service.DynamicCommentQueryService;

public class DynamicO2OMyLorrezoOrderQueryModel extends BaseRpcModel {

    private MyOrderRpcModelListener myOrderListener;
    
    public DynamicO2OMyLorrezoOrderQueryModel(DynamicMyWaitCommentRequest myWaitCommentRequest){
        super(DynamicCommentQueryService.class, myWaitCommentRequest);
        this.putBundleInfoHeader(O2oCommentBizUtil.getBundleName(),O2oCommentBizUtil.getBundleVersion());
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.showNetError = true;
        rpcRunConfig.showFlowTipOnEmpty = true;
        rpcRunConfig.loadingMode = LoadingMode.TITLEBAR_LOADING;
        return rpcRunConfig;
    }

    @Override
    protected Object requestData(Object rpcService) {
        DynamicCommentQueryService myOrderRpcService = (DynamicCommentQueryService)rpcService;
        DynamicMyWaitCommentResponse response = null;
        if(mRequest!=null){
            response = myOrderRpcService.queryDynamicMyWaitCommentList((DynamicMyWaitCommentRequest)mRequest);
        }
        // The listener is called even when no request was sent, so it can receive null.
        if(this.myOrderListener != null){
            this.myOrderListener.doAfterRequestAtWork(response);
        }
        return response;
    }

    public void setMyOrderRpcModelListener(MyOrderRpcModelListener listener){
        this.myOrderListener = listener;
    }
    
    /**
     * endTime, pageSize, pageNumber and objectType pass through as given; systemType is fixed to
     * "android".
     */
    public void setRequestParams(String endTime,int pageSize,int pageNumber,String objectType){
        if(mRequest == null){
            mRequest = new DynamicMyWaitCommentRequest();
        }
        ((DynamicMyWaitCommentRequest)mRequest).endTime = endTime;
        ((DynamicMyWaitCommentRequest)mRequest).pageSize = pageSize;
        ((DynamicMyWaitCommentRequest)mRequest).pageNumber = pageNumber;
        ((DynamicMyWaitCommentRequest)mRequest).systemType = "android";
        ((DynamicMyWaitCommentRequest)mRequest).objectType = objectType;
    }
}
