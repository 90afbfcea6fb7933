package com.alipay.giftprod.biz.front.rpc;

import com.alipay.giftprod.biz.front.models.ShareInfoRequest;
import com.alipay.giftprod.biz.front.models.ShareInfoResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** What to share an envelope with (texts, images, passcode). */
public interface ShareInfoService {

    @OperationType("alipay.giftprod.biz.front.shareInfo")
    ShareInfoResponse getShareInfo(ShareInfoRequest request);
}
