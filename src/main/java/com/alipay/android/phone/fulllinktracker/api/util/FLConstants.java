/*
 * Gathers shared constants for link tracking: a log tag, page type codes, and the shape codes that
 * tag each batch node. It also holds page-ready priority levels, a few thresholds, and the two
 * scene-parameter keys, which are reached through static getters.
 */
package com.alipay.android.phone.fulllinktracker.api.util;

import android.support.annotation.Keep;

/**
 * Full-Link-Tracker常量
 *
 */
@Keep
public final class FLConstants {

    public static final String TAG = "FLink"; // Tag

    /**
     * 链路打点Type
     */
    public static final byte CHAIN_POINT_TYPE_UNKNOWN = -1;
    public static final byte CHAIN_POINT_TYPE_PAGE = 0;
    public static final byte CHAIN_POINT_TYPE_SHADOW_PAGE = 1;
    public static final byte CHAIN_POINT_TYPE_BACK_PAGE = 2;
    public static final byte CHAIN_POINT_TYPE_PARASITIC_PAGE = 3;
    public static final byte CHAIN_POINT_TYPE_MULTI_PROCESS_PAGE = 4;
    public static final byte CHAIN_POINT_TYPE_MULTI_PROCESS_SHADOW_PAGE = 5;

    /**
     * Chain Point 数据类型
     */
    public static final int CHAIN_POINT_DATA_SHAPE_STUB = 0; // 不带过程的打点数据
    /**
     * FLBatch.addCost stores COST_FOR_WHOLE, not this value.
     */
    public static final int CHAIN_POINT_DATA_SHAPE_COST = 1; // 带时间的打点数据
    public static final int CHAIN_POINT_DATA_SHAPE_COST_FOR_START = 2; // 打点同时计时起始数据
    public static final int CHAIN_POINT_DATA_SHAPE_COST_FOR_END = 3; // 打点同时计时结束数据
    public static final int CHAIN_POINT_DATA_SHAPE_COST_FOR_WHOLE = 4; // 唯一计时数据
    /**
     * These codes are declared out of numeric order: EXCEPTION is 5 and BIZ_INFO is 6. Match on
     * the constant names, not on their position in the list.
     */
    public static final int CHAIN_POINT_DATA_SHAPE_BIZ_INFO = 6; // 打点同时记录的业务信息
    public static final int CHAIN_POINT_DATA_SHAPE_EXCEPTION = 5; // 打点同时记录的异常信息
    public static final int CHAIN_POINT_DATA_SHAPE_REPEATABLE_BIZ_INFO = 7;
    public static final int CHAIN_POINT_DATA_SHAPE_ENV_INFO = 8;
    
	public static final int PREVIOUS_NUM_FOR_TRIGGER_LOG = 1;
    /**
     * Priorities run from LOWEST (1) through MIDDLE (5) to HIGHEST (10), so a larger number means
     * a higher priority.
     */
    public static final int PAGE_READY_PRIORITY_HIGHEST = 10; // 页面准备完毕，最高优先级
    public static final int PAGE_READY_PRIORITY_MIDDLE = 5; // 页面准备完毕，中间优先级
    public static final int PAGE_READY_PRIORITY_LOWEST = 1; // 页面准备完毕，最低优先级
    
	public static final int GARBAGE_RECYCLE_THRESHOLD = 3; // 垃圾回收阈值

    /**
     * Scene Params中App ID key
     */
    public static String getSceneParamsKeyOfAppId() {
        return KEY_SCENE_PARAMS_APP_ID;
    }

    /**
     * Scene Params中Link ID key
     */
    public static String getSceneParamsKeyOfLinkId() {
        return KEY_SCENE_PARAMS_LINK_ID;
    }

    /**
     * These keys are read only through the two getters above.
     */
    private static final String KEY_SCENE_PARAMS_APP_ID = "__fl_app_id__";
    private static final String KEY_SCENE_PARAMS_LINK_ID = "__fl_link_id__";
}
