package com.alipay.bis.upload.gw.facade;

import com.alipay.bis.upload.gw.BisJsonUploadGwRequest;
import com.alipay.bis.upload.gw.BisJsonUploadGwResult;
import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * Gateway facade taking the encrypted JSON request; the operation type differs from the protobuf
 * facade.
 */
public interface BisJsonUploadGwFacade {

    /**
     * upload behav log and content using json format
     *
     * @param request BisJsonUploadGwRequest
     * @return BisJsonUploadGwResult
     */
    @OperationType(value = "alipay.customer.bis.jsonupload")
    public BisJsonUploadGwResult upload(BisJsonUploadGwRequest request);
}
