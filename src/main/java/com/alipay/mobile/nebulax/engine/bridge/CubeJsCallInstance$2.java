/*
 * Works like CubeJsCallInstance$1 but signals only a ConditionVariable: sendBack writes the reply
 * into results[0] and opens the condition so a waiting thread can continue.
 */
package com.alipay.mobile.nebulax.engine.bridge;

import android.os.ConditionVariable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;

public final class CubeJsCallInstance$2 implements InnerBridgeResponse {
    final CubeJsCallInstance callInstance;

    final ConditionVariable condition;

    final JSONObject[] results;

    CubeJsCallInstance$2(CubeJsCallInstance callInstance, JSONObject[] results, ConditionVariable variable) {
        this.callInstance = callInstance;
        this.results = results;
        condition = variable;
    }

    @Override
    public boolean sendBack(JSONObject param, boolean keepCallback) {
        try {
            results[0] = param;
        } catch (Exception e) {
            NXLogger.e("NebulaXEngine.CubeJsCallInstance", " cube nx bridge sendback exception", e);
        } finally {
            condition.open();
        }
        return true;
    }
}
