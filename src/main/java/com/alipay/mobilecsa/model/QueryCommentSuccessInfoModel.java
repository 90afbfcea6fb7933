package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.comment.CommentSuccessRequest;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;

/**
 * Asks CommentService what the comment result page shows for a posted comment: the shop and the
 * ad place, near the user's position.
 */
public class QueryCommentSuccessInfoModel extends BaseRpcModel {

    public QueryCommentSuccessInfoModel(CommentSuccessRequest request) {
        super(CommentService.class, request);
        this.putBundleInfoHeader(O2oCommentBizUtil.getBundleName(), O2oCommentBizUtil.getBundleVersion());
    }

    @Override
    protected Object requestData(Object rpcService) {
        if (mRequest == null) {
            return null;
        }
        return ((CommentService) rpcService).queryCommentSuccessInfo((CommentSuccessRequest) mRequest);
    }

    public void setRequestParameter(String orderId, String bizType, String bizSource, double latitude, double longitude) {
        if (mRequest == null) {
            mRequest = new CommentSuccessRequest();
        }
        CommentSuccessRequest request = (CommentSuccessRequest) mRequest;
        request.orderId = orderId;
        request.bizType = bizType;
        request.bizSource = bizSource;
        request.latitude = latitude;
        request.longitude = longitude;
        request.systemType = "android";
    }
}
