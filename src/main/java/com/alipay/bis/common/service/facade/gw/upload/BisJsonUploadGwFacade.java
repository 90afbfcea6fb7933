package com.alipay.bis.common.service.facade.gw.upload;

import com.alipay.bis.common.service.facade.gw.model.upload.BisJsonUploadGwRequest;
import com.alipay.bis.common.service.facade.gw.model.upload.BisJsonUploadGwResult;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** Gateway facade taking the JSON upload (the operation type of the tree's other JSON upload facade). */
public interface BisJsonUploadGwFacade {

    @OperationType(value = "alipay.customer.bis.jsonupload")
    BisJsonUploadGwResult upload(BisJsonUploadGwRequest request);
}
