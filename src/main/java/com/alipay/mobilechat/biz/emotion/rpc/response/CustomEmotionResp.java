package com.alipay.mobilechat.biz.emotion.rpc.response;

import java.util.List;

public class CustomEmotionResp {
    public List<EmotionModelVO> customEmotionVOs;
}
