/*
 * String codes for the stages and failures of dynamic-release resource handling: configuration,
 * remote RPC, fetching from network or disk, and storing to disk. Each constant's value is exactly
 * its own name, so a logged code can be read as is.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

/**
 动态更新业务日志
 */
public class DynamicReleaseLogger {

    /*
     * 配置相关
     */
    public static final String FAIL_PARAM = "FAIL_PARAM";

    /**
     * Configuration failures have no START code, unlike the stage groups below.
     */
    public static final String FAIL_NO_SIZE = "FAIL_NO_SIZE";

    /*
     * 远程相关
     */
    public static final String RES_RPC_START = "RES_RPC_START";

    public static final String RES_RPC_SUCCESS = "RES_RPC_SUCCESS";

    public static final String RES_RPC_FAILED = "RES_RPC_FAILED";

    /**
     * Remote RPC outcomes are SUCCESS, FAILED and LIMIT, all next to the RES_RPC_START code.
     */
    public static final String RES_RPC_LIMIT = "RES_RPC_LIMIT";

    /*
     * 从网络侧获取Res相关
     */
    public static final String RES_GET_FROM_NET_START = "RES_GET_FROM_NET_START";

    public static final String RES_GET_FROM_NET_SUCCESS = "RES_GET_FROM_NET_SUCCESS";

    public static final String RES_GET_FROM_NET_FAIL_IO = "RES_GET_FROM_NET_FAIL_IO";

    /**
     * Each network fetch failure names its cause, such as IO, MD5, params, size, download or file
     * move, all under one RES_GET_FROM_NET prefix.
     */
    public static final String RES_GET_FROM_NET_FAIL_MD5 = "RES_GET_FROM_NET_FAIL_MD5";

    public static final String RES_GET_FROM_NET_FAIL_PARAM = "RES_GET_FROM_NET_FAIL_PARAM";

    public static final String RES_GET_FROM_NET_FAIL_NO_SIZE = "RES_GET_FROM_NET_FAIL_NO_SIZE";

    public static final String RES_GET_FROM_NET_FAIL_DOWNLOAD = "RES_GET_FROM_NET_FAIL_DOWNLOAD";

    public static final String RES_GET_FROM_NET_FAIL_MOVE_FILE = "RES_GET_FROM_NET_FAIL_MOVE_FILE";

    /*
     * 从磁盘获取Res相关
     */
    public static final String RES_GET_FROM_DISK_START = "RES_GET_FROM_DISK_START";

    public static final String RES_GET_FROM_DISK_SUCCESS = "RES_GET_FROM_DISK_SUCCESS";

    public static final String RES_GET_FROM_DISK_FAIL_IO = "RES_GET_FROM_DISK_FAIL_IO";

    public static final String RES_GET_FROM_DISK_FAIL_PARAM = "RES_GET_FROM_DISK_FAIL_PARAM";

    public static final String RES_GET_FROM_DISK_FAIL_VERSION = "RES_GET_FROM_DISK_FAIL_VERSION";

    /**
     * The disk read group has its own failure causes: IO, params, version and already saved.
     */
    public static final String RES_GET_FROM_DISK_FAIL_ALREADY_SAVE = "RES_GET_FROM_DISK_FAIL_ALREADY_SAVE";

    /*
     * 存储Res相关
     */
    public static final String RES_PUT_TO_DISK_START = "RES_PUT_TO_DISK_START";

    public static final String RES_PUT_TO_DISK_SUCCESS = "RES_PUT_TO_DISK_SUCCESS";

    public static final String RES_PUT_TO_DISK_FAIL = "RES_PUT_TO_DISK_FAIL";

    /**
     * The store group separates a failure for asset sources from the general put failure.
     */
    public static final String RES_PUT_TO_DISK_ASSET_FAIL = "RES_PUT_TO_DISK_ASSET_FAIL";

}
