/*
 * Captures the generic type List of EmotionPackageBriefVO so fastjson can parse the cached JSON
 * array into typed package objects.
 */
package com.alipay.android.phone.emotionmaker.activity;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;

import java.util.List;

final class EmotionPackageListTypeRef extends TypeReference<List<EmotionPackageBriefVO>> {

    final EmotionMakerActivity activity;

    EmotionPackageListTypeRef(EmotionMakerActivity ac) {
        super();
        activity = ac;
    }

}
