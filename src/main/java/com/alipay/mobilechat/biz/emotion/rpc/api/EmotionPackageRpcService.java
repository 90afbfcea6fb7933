package com.alipay.mobilechat.biz.emotion.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefResp;

public interface EmotionPackageRpcService {
    @OperationType("alipay.mobilechat.emotion.queryEmotionMakerList")
    EmotionPackageBriefResp queryEmotionMakerList(Long l0);
}
