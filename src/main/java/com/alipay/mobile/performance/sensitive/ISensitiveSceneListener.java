package com.alipay.mobile.performance.sensitive;

/**
 * 敏感场景监听器
 */
public interface ISensitiveSceneListener {

    /**
     * 初始化
     */
    void init();

    /**
     * 敏感场景触发
     */
    void onEnterSensitiveScene(SceneType sceneType);

    /**
     * 敏感场景退出
     */
    void onExitSensitiveScene(SceneType sceneType);

    /**
     * 敏感场景的中间状态触发
     */
    void onEnterMiddleSensitiveScene(SceneType.MiddleSceneType middleSceneType);
}
