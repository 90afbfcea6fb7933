/*
 * Holds one map from String keys to Long gray values for diagnosis, stored exactly as passed in
 * and printed by toString.
 */
package com.alipay.android.phone.fulllinktracker.api.data;

import android.support.annotation.Keep;

import java.util.Map;

/**
 * 诊断配置
 *
 */
@Keep
public final class FLDiagnosisConfig {

    // 诊断环境及业务灰度值
    public final Map<String, Long> envBizList;

    public FLDiagnosisConfig(Map<String, Long> envBizList) {
        this.envBizList = envBizList;
    }

    @Override
    public final String toString() {
        return "FLDiagnosisConfig{" + envBizList + "}";
    }
}
