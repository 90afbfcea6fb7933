package com.alipay.mobile.framework.performance;

/**
 * Where code asks to run a task outside performance-sensitive scenes. The scene tracking is
 * attached at start (attach); until then no scene is on and the tasks run at once on the
 * caller's thread.
 */
public class SensitiveSceneManager implements ISensitiveScene {

    private static final SensitiveSceneManager INSTANCE = new SensitiveSceneManager();

    private volatile ISensitiveScene mSensitiveScene;

    public static SensitiveSceneManager getInstance() {
        return INSTANCE;
    }

    public void attach(ISensitiveScene sensitiveScene) {
        mSensitiveScene = sensitiveScene;
    }

    @Override
    public boolean isSensitiveScene() {
        ISensitiveScene scene = mSensitiveScene;
        return scene != null && scene.isSensitiveScene();
    }

    @Override
    public void sensitiveRun(Runnable task) {
        sensitiveRun(task, 0);
    }

    @Override
    public void sensitiveRun(Runnable task, long delay) {
        ISensitiveScene scene = mSensitiveScene;
        if (scene != null) {
            scene.sensitiveRun(task, delay);
        } else {
            task.run();
        }
    }

    @Override
    public void sensitiveRunForHomeBanner(Runnable task, long delay) {
        ISensitiveScene scene = mSensitiveScene;
        if (scene != null) {
            scene.sensitiveRunForHomeBanner(task, delay);
        } else {
            task.run();
        }
    }
}
