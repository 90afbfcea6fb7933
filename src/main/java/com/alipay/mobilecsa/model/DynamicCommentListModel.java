package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.comment.DynamicCommentListQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentListQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.service.DynamicCommentQueryService;

/**
 * Queries one page of a shop's (or item's) comments on DynamicCommentQueryService, for the grade
 * tab and after the comment the list last showed.
 */
public class DynamicCommentListModel extends BaseRpcModel {

    public DynamicCommentListModel(DynamicCommentListQueryRequest request) {
        super(DynamicCommentQueryService.class, request);
        this.putBundleInfoHeader(O2oCommentBizUtil.getBundleName(), O2oCommentBizUtil.getBundleVersion());
    }

    /**
     * The grade tab to query and the paging cursor; an empty cursor asks for the first page.
     */
    public void setRequestParams(String commentGrade, String lastCommentId) {
        if (mRequest == null) {
            mRequest = new DynamicCommentListQueryRequest();
        }
        ((DynamicCommentListQueryRequest) mRequest).commentGrade = commentGrade;
        ((DynamicCommentListQueryRequest) mRequest).lastCommentId = lastCommentId;
    }

    @Override
    protected Object requestData(Object rpcService) {
        DynamicCommentListQueryResponse response = null;
        if (mRequest != null) {
            response = ((DynamicCommentQueryService) rpcService).queryDynamicCommentList((DynamicCommentListQueryRequest) mRequest);
        }
        return response;
    }
}
