package com.alipay.mobilecodec.service.shakecode;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobilecodec.service.shakecode.encode.ShareCodeEncodePbRequestPB;
import com.alipay.mobilecodec.service.shakecode.encode.ShareCodeEncodePbResultPB;

/** Makes a share code (token) for shared content. */
public interface ShareCodeRpcService {

    @SignCheck
    @OperationType("alipay.mobilecodec.shareCode.pb.encode")
    ShareCodeEncodePbResultPB encode(ShareCodeEncodePbRequestPB request);
}
