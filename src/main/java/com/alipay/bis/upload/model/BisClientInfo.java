/*
 * Describes the client: a fixed version and OS name, plus the device model and OS release read
 * from android.os.Build.
 */
package com.alipay.bis.upload.model;

import android.os.Build;

public class BisClientInfo {

    /* 客户端版本号 */
    public String clientVer = "1.0";

    /* 设备型号 */
    public String model = Build.MODEL;

    /* 客户端os类型 */
    public String os = "android";

    /* 客户端os版本 */
    public String osVer = Build.VERSION.RELEASE;
}
