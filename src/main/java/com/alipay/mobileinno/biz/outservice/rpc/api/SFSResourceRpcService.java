package com.alipay.mobileinno.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileinno.biz.outservice.rpc.request.SFSUploadReq;
import com.alipay.mobileinno.biz.outservice.rpc.response.SFSUploadResult;

/**
 * The file store (RPC facade).
 */
public interface SFSResourceRpcService {
    @OperationType("alipay.mobileinno.sfs.upload")
    SFSUploadResult sfsUpload(SFSUploadReq req);
}
