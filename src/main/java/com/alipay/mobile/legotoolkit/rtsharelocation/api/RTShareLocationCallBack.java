package com.alipay.mobile.legotoolkit.rtsharelocation.api;

/**
 * @ClassName: RTShareLocationCallBack.java
 * @Description: 实时位置分享信息回调
 */
public interface RTShareLocationCallBack {

    /**
     * 位置信息更新回调接口
     */
    public void onLocationUpdate(double latitude, double longitude);

    /**
     * 分享结束
     */
    public void onLocationSharingStop();

}
