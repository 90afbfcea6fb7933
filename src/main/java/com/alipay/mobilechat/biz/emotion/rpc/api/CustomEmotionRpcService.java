package com.alipay.mobilechat.biz.emotion.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilechat.biz.emotion.rpc.CommonResult;
import com.alipay.mobilechat.biz.emotion.rpc.response.CustomEmotionResp;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import java.util.List;

public interface CustomEmotionRpcService {
    @OperationType("alipay.mobilechat.emotion.addCustomEmotion")
    CommonResult addCustomEmotion(EmotionModelVO emotionModelVO);
    @OperationType("alipay.mobilechat.emotion.deleteFavoriteEmotions")
    CommonResult deleteFavoriteEmotions(List<String> list);
    @OperationType("alipay.mobilechat.emotion.queryCustomEmotionByUser")
    CustomEmotionResp queryCustomEmotionByUser();
}
