package com.alipay.mobilecodec.service.shakecode;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilecodec.service.shakecode.encode.ShareCodeConfigPbRequestPB;
import com.alipay.mobilecodec.service.shakecode.encode.ShareCodeConfigPbResultPB;

/** The share code's config (templates, dictionary), fetched again when it has changed. */
public interface SharecodeConfigRPCService {

    @OperationType("alipay.mobilecodec.shareCode.pb.refreshConfig")
    ShareCodeConfigPbResultPB refreshConfig(ShareCodeConfigPbRequestPB request);
}
