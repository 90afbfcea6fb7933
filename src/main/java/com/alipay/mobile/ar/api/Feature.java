/*
 * AR capabilities a caller can query through DeviceFeatureManager.supportFeature.
 */
package com.alipay.mobile.ar.api;

import com.alipay.instantrun.ChangeQuickRedirect;

public enum Feature {

    GYROSCOPE,   // 陀螺仪
    SLAM,        // 地图定位建模
    RECOGNIZE,   // 图像识别
    TRACK,       // 追踪
    RENDER;      // 渲染

    public static ChangeQuickRedirect changeQuickRedirect;

}
