package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.craftsman.CraftsmanListQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;

/** Sends queryCraftsmanList: the craftsmen of one shop. */
public class CraftsmanListQueryModel extends BaseRpcModel {

    public CraftsmanListQueryModel(CraftsmanListQueryRequest request) {
        super(CommentService.class, request);
        this.putBundleInfoHeader(O2oCommentBizUtil.getBundleName(), O2oCommentBizUtil.getBundleVersion());
    }

    @Override
    protected Object requestData(Object rpcService) {
        if (mRequest == null) {
            return null;
        }
        return ((CommentService) rpcService).queryCraftsmanList((CraftsmanListQueryRequest) mRequest);
    }

    /** Reuses the request; each call names the shop. */
    public void setRequestParameter(String shopId) {
        if (mRequest == null) {
            mRequest = new CraftsmanListQueryRequest();
        }
        ((CraftsmanListQueryRequest) mRequest).shopId = shopId;
    }
}
