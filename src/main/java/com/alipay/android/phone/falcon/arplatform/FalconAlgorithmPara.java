package com.alipay.android.phone.falcon.arplatform;

/**
 * falcon灵感轻量的模式
 *
 */

public class FalconAlgorithmPara {

    /**
     * 物体检测的语签值
     */
    public String objectName = "";

    /**
     * 模型清空
     */
    public static final int CLEAR = 0;
    /**
     * 引擎初始化
     */
    public static final int INITING = 1;
    /**
     * 检测模式
     */
    public static final int DETECT = 2;
    /**
     * 正在跟踪
     */
    public static final int TRACKING = 3;

    /**
     * 冷识别模式，初始化-》识别-》出结果,刚开始初始化状态，在第一帧开始，init+detect
     */
    public static final int RELEASE_THEN_INIT = 100;
    /**
     * 识别中，正在检测识别结果
     */
    public static final int JUST_INIT = 101;
    /**
     * 识别后，释放引擎
     */
    public static final int JUST_RELEASE = 102;

    /**
     * 热跟踪模式，跟踪-》出结果,刚开始跟踪状态，释放-》初始化-》跟踪
     */
    public static final int RELEASE_THEN_TRACK = 103;

}
