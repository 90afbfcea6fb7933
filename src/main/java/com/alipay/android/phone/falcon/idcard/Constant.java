package com.alipay.android.phone.falcon.idcard;

/**
 * The ID-card detector's answers (FalconIdcardDetectionImpl.doIdcardDetect) other than a frame
 * looked at (SUCCESS_CODE); the page ends a turn on each of them.
 */
public class Constant {
    /** The frame was looked at; the response tells what was seen. */
    public static final int SUCCESS_CODE = 0;
    /** The engine failed while looking at the frame. */
    public static final int PROC_FAIL_CODE = -1;
    /** The card's scores could not be had. */
    public static final int SCORE_FAIL_CODE = -2;
    /** The frame's size or settings do not fit the engine. */
    public static final int PARA_FAIL_CODE = -3;
    /** The engine's core is not there. */
    public static final int COREFAILURE_CODE = -4;
    /** No frame or no response to fill. */
    public static final int NULLPOINTER_CODE = -5;
    /** The engine was not started (init failed or was not called). */
    public static final int INIT_FAIL_CODE = -6;
}
