package com.alipay.bis.common.service.facade.gw.pbmodel.upload;

import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * Gateway facade for the upload operation named in the annotation.
 */
public interface BisUploadGwFacade {

    /**
     * upload behav log and content
     * @param request BisUploadGwRequest
     * @return BisUploadGwResult
     */
    @OperationType(value = "alipay.customer.bis.upload")
    public BisUploadGwResult upload(BisUploadGwRequest request);
}
