package com.alipay.mobile.security.otp.service.utils;

import android.content.Context;

import com.alipay.mobile.security.otp.service.MiscUtils;
import com.alipay.mobilecodec.service.facepay.model.pb.DynamicCodesRequest;
import com.alipay.mobilecodec.service.facepay.model.pb.DynamicCodesResult;
import com.alipay.mobilecodec.service.facepay.model.pb.ModelInfoRequest;
import com.alipay.mobilecodec.service.facepay.model.pb.ModelInfoResult;
import com.alipay.mobilecodec.service.facepay.model.pb.UpdateOtpExpiryRequest;
import com.alipay.mobilecodec.service.facepay.model.pb.UpdateOtpExpiryResult;

/** The code modes' calls to the pay code gateway; a failed call gives null. */
public class OtpRpcHelper {

    public static ModelInfoRequest getModelInfoRequest(Context context, String tid) {
        ModelInfoRequest request = new ModelInfoRequest();
        request.tid = tid;
        request.cellId = MiscUtils.getCellId(context);
        request.mac = MiscUtils.getLocalMacAddressFromWifiInfo(context);
        return request;
    }

    /** The user's code mode and its data for the tid (the user is the session's). */
    public static ModelInfoResult getModelInfo(Context context, String userId, String tid) {
        try {
            return OtpServiceHelper.getSendCtuEncryptFace2FacePayRpcService().getModelInfo(getModelInfoRequest(context, tid));
        } catch (Exception e) {
            LogUtil.error("OtpRpcHelper", "getModelInfo", e);
            return null;
        }
    }

    public static UpdateOtpExpiryResult updateOtpExpiryTime(String tid, String seedMd5, String index, String algorithm) {
        UpdateOtpExpiryRequest request = new UpdateOtpExpiryRequest();
        request.tid = tid;
        request.seedMd5 = seedMd5;
        request.index = index;
        request.algorithm = algorithm;
        try {
            return OtpServiceHelper.getSendCtuEncryptFace2FacePayRpcService().updateOtpExpiryTime(request);
        } catch (Exception e) {
            LogUtil.error("OtpRpcHelper", "updateOtpExpiryTime", e);
            return null;
        }
    }

    public static DynamicCodesResult getChannelCodes(String batchId, String channelIndex, String tid) {
        DynamicCodesRequest request = new DynamicCodesRequest();
        request.batchId = batchId;
        request.channelIndex = channelIndex;
        request.tid = tid;
        try {
            return OtpServiceHelper.getSendCtuEncryptFace2FacePayRpcService().getDynamicCodes(request);
        } catch (Exception e) {
            LogUtil.error("OtpRpcHelper", "getDynamicCodes", e);
            return null;
        }
    }
}
