/*
 * Stores one bridge reply in a caller-supplied one-element array, then releases both a
 * CountDownLatch and a ConditionVariable, so a thread blocked on either can go on and read
 * results[0].
 */
package com.alipay.mobile.nebulax.engine.bridge;

import android.os.ConditionVariable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;

import java.util.concurrent.CountDownLatch;

public final class CubeJsCallInstance$1 implements InnerBridgeResponse {
    final CubeJsCallInstance callInstance;

    final ConditionVariable condition;

    final JSONObject[] results;

    final CountDownLatch latch;

    CubeJsCallInstance$1(CubeJsCallInstance callInstance, JSONObject[] results, CountDownLatch latch, ConditionVariable condition) {
        this.callInstance = callInstance;
        this.results = results;
        this.latch = latch;
        this.condition = condition;
    }

    @Override
    public boolean sendBack(JSONObject param, boolean keepCallback) {
        try {
            // Only slot 0 is written, a later reply overwrites it, and keepCallback is ignored.
            results[0] = param;
        } catch (Exception e) {
            NXLogger.e("NebulaXEngine.CubeJsCallInstance", " cube nx bridge sendback exception", e);
        }finally {
            latch.countDown();
            condition.open();
        }
        return true;
    }
}
