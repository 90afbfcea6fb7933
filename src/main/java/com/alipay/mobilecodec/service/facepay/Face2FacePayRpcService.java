package com.alipay.mobilecodec.service.facepay;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilecodec.service.facepay.model.pb.DynamicCodesRequest;
import com.alipay.mobilecodec.service.facepay.model.pb.DynamicCodesResult;
import com.alipay.mobilecodec.service.facepay.model.pb.ModelInfoRequest;
import com.alipay.mobilecodec.service.facepay.model.pb.ModelInfoResult;
import com.alipay.mobilecodec.service.facepay.model.pb.SendCtuRequest;
import com.alipay.mobilecodec.service.facepay.model.pb.SendCtuResult;
import com.alipay.mobilecodec.service.facepay.model.pb.UpdateOtpExpiryRequest;
import com.alipay.mobilecodec.service.facepay.model.pb.UpdateOtpExpiryResult;

/**
 * The pay code gateway's face-to-face pay facade: the report of the codes a device showed, and the
 * code modes' calls (model info, seed expiry, more batch codes). The tree names no operation type
 * for the code modes' calls: they carry none, so the RPC service fails each as without a network.
 */
public interface Face2FacePayRpcService {

    @OperationType("alipay.mobilecodec.facepay.sendCtu")
    SendCtuResult sendCtu(SendCtuRequest request);

    ModelInfoResult getModelInfo(ModelInfoRequest request);

    UpdateOtpExpiryResult updateOtpExpiryTime(UpdateOtpExpiryRequest request);

    DynamicCodesResult getDynamicCodes(DynamicCodesRequest request);
}
