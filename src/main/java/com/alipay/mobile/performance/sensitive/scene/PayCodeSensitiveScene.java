/*
 * Implements the sensitive-scene callbacks for the pay code scene by writing each call and its
 * argument to the trace logger, with no other effect.
 */
package com.alipay.mobile.performance.sensitive.scene;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.performance.sensitive.ISensitiveSceneListener;
import com.alipay.mobile.performance.sensitive.SceneType;

/**
 * “收付款”场景敏感区
 */
public class PayCodeSensitiveScene implements ISensitiveSceneListener {

    private static final String TAG = "PayCodeSensitiveScene";

    /**
     * Only logs; it reads no configuration and registers no listener.
     */
    @Override
    public final void init() {
        LoggerFactory.getTraceLogger().info(TAG, "init()");
    }

    @Override
    public final void onEnterSensitiveScene(SceneType sceneType) {
        LoggerFactory.getTraceLogger().debug(TAG, "onEnterSensitiveScene sceneType " + sceneType);
    }

    @Override
    public final void onExitSensitiveScene(SceneType sceneType) {
        LoggerFactory.getTraceLogger().debug(TAG, "onExitSensitiveScene sceneType " + sceneType);
    }

    @Override
    public final void onEnterMiddleSensitiveScene(SceneType.MiddleSceneType middleSceneType) {
        LoggerFactory.getTraceLogger().debug(TAG, "onEnterMiddleSensitiveScene middleSceneType " + middleSceneType);
    }

}
