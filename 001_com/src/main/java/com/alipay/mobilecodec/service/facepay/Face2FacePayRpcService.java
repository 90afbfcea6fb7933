package com.alipay.mobilecodec.service.facepay;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilecodec.service.facepay.model.pb.SendCtuRequest;
import com.alipay.mobilecodec.service.facepay.model.pb.SendCtuResult;

/** The pay code gateway's face-to-face pay facade: the report of the codes a device showed. */
public interface Face2FacePayRpcService {

    @OperationType("alipay.mobilecodec.facepay.sendCtu")
    SendCtuResult sendCtu(SendCtuRequest request);
}
