/*
 * Declares three RPC calls for creating, deleting and preparing content. Every one carries
 * SignCheck and CheckLogin and is reached by its operation type string, not by its Java name.
 */
package com.alipay.kbcontentprod.common.service.rpc.api.content;

import com.alipay.kbcontentprod.common.service.facade.result.common.BaseResult;
import com.alipay.kbcontentprod.common.service.rpc.request.ContentCreateRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.ContentDeleteRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.request.ContentPrePostCreateRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.result.ContentCreateRpcResp;
import com.alipay.kbcontentprod.common.service.rpc.result.PrePostCreateResp;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface ContentManagerRpcService {

    @SignCheck
    @OperationType("alipay.kbcontentprod.content.create")
    @CheckLogin
    ContentCreateRpcResp create(ContentCreateRpcReq req);

    /**
     * Unlike create and prePostCreate, delete returns only the shared BaseResult and has no
     * call-specific response type.
     */
    @SignCheck
    @OperationType("alipay.kbcontentprod.content.delete")
    @CheckLogin
    BaseResult delete(ContentDeleteRpcReq req);

    /**
     * Returns a PrePostCreateResp, whose canPublish flags and category list the client reads.
     */
    @SignCheck
    @OperationType("alipay.kbcontentprod.content.prePostCreate")
    @CheckLogin
    PrePostCreateResp prePostCreate(ContentPrePostCreateRpcReq req);
}
