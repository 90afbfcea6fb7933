/*
 * Describes a content-create-check RPC. The base class receives a null request, so requestData
 * sends the separate request field instead. setRequest must therefore be called before the RPC
 * runs. getResultDesc supplies a fixed busy message when there is no usable description.
 */
package com.alipay.android.phone.o2o.lifecircle.entrance;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontent.prod.biz.rpc.service.api.ContentDataQueryRpcService;
import com.alipay.kbcontent.prod.common.service.facade.request.content.ContentCreateCheckReq;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentCreateCheckResp;

public class QuestionCreateCheckModel extends BaseRpcModel<ContentDataQueryRpcService, ContentCreateCheckResp, ContentCreateCheckReq> {
    /**
     * Holds the request the caller set last, and it is sent on every run until replaced.
     */
    private ContentCreateCheckReq request;
    
    public QuestionCreateCheckModel() {
        super(ContentDataQueryRpcService.class, null);
    }    
    
    @Override
    public String getResultDesc() {
        ContentCreateCheckResp resp = getResponse();
        // Falls back to the fixed message when the response is null or its desc is empty.
        return resp != null && !TextUtils.isEmpty(resp.desc) ? resp.desc : "系统繁忙，请稍后再试";
    }

    @Override
    protected ContentCreateCheckResp requestData(ContentDataQueryRpcService rpcService) {
        return rpcService.createCheck(request);
    }

    /**
     * setter of request
     */

    public void setRequest(ContentCreateCheckReq request) {
        this.request = request;
    }
}
