package com.alipay.giftprod.biz.crowd.gw;

import com.alipay.giftprod.biz.crowd.gw.request.RemarkReq;
import com.alipay.giftprod.biz.crowd.gw.result.RemarkResult;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** Sends a receiver's thanks on a crowd. */
public interface SendRemarkService {

    @OperationType("alipay.giftprod.biz.crowd.sendRemark")
    RemarkResult sendRemark(RemarkReq request);
}
