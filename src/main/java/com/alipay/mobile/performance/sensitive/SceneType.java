package com.alipay.mobile.performance.sensitive;

/** The performance-sensitive scenes (while one runs, background work is held back). */
public enum SceneType {
    SCAN_APP,
    PAY_CODE_APP;

    /** Steps inside a sensitive scene. */
    public enum MiddleSceneType {
        SCAN_PREVIEW_FRAME_SHOW,
        SCAN_RPC_FINISH
    }
}
