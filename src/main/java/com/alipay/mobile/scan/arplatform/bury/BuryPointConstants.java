/*
 * Holds string codes for resource failures: MD5 mismatch, consult RPC failure, download timeout or
 * failure, initialization errors, and download packages missing an expected file.
 */
package com.alipay.mobile.scan.arplatform.bury;

import com.alipay.android.hackbyte.ClassVerifier;

public class BuryPointConstants {
    public static final String MD5_NOT_MATCH = "MD5_NOT_MATCH"; // 下载文件的md5不匹配
    public static final String CONSULT_RPC_FAIL = "RPC_FAIL"; // 咨询RPC失败
    public static final String DOWNLOAD_TIMEOUT = "DOWNLOAD_TIMEOUT"; // 下载超时
    public static final String DOWNLOAD_FAIL = "DOWNLOAD_FAIL"; // 下载失败
    public static final String INIT_ERROR = "INIT_ERROR"; // 初始化失败
    public static final String GAMEPLAY_INIT_ERROR = "GAMEPLAY_INIT_ERROR"; // 初始化玩法失败
    /**
     * The value starts with a digit, "2D_...", while the field is spelled TWO_D because a Java
     * identifier cannot begin with a digit.
     */
    public static final String TWO_D_NO_JSON_FILE = "2D_NO_JSON_FILE"; // 2D下载包中缺少json文件
    public static final String THREE_D_NO_SCENE_FILE = "3D_NO_SCENE_FILE"; // 3D下载包中缺少场景文件
    public static final String VIDEO_NO_MP4_FILE = "VIDEO_NO_MP4_FILE"; // 视频下载包中缺少mp4文件

    /**
     * The guarded block never runs because Boolean.FALSE unboxes to false.
     */
    public BuryPointConstants() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
