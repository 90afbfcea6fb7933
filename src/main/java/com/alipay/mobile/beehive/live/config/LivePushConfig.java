/*
 * Holds the settings of one live push session as public fields with defaults: SD mode, front
 * camera, vertical orientation, 9:16 aspect, camera and autofocus on, and the flags, beauty and
 * whiteness off or zero. H5BeeLivePushView fills one instance field by field from the page's
 * render JSON and hands the whole object to BeeLivePushView.setLiveConfig. The three bit rate
 * fields have no initializer, so they start at 0f until the page supplies a value.
 */
package com.alipay.mobile.beehive.live.config;

/**
 *  LivePush 公共配置类
 *
 */

public class LivePushConfig {

    /**
     * 业务ID
     */
    public String businessId;

    /**
     * 直播地址
     */
    public String url;

    /**
     * 推流模式
     */
    public String mode = "SD";

    /**
     * 是否自动开始推流
     */
    public boolean autoPush = false;

    /**
     * 是否开启静音
     */
    public boolean muted = false;

    /**
     * 是否开启摄像头
     */
    public boolean enableCamera = true;

    /**
     * 是否自动对焦
     */
    public boolean autoFocus = true;

    /**
     * 画面方向
     */
    public String orientation = "vertical";

    /**
     * 美颜级别
     */
    public float beautyLevel = 0f;

    /**
     * 美白级别
     */
    public float whiteLevel = 0f;

    /**
     * 画面比例
     */
    public String aspect = "9:16";

    /**
     * 最大码率
     */
    public float maxBitRate;

    /**
     * 最小码率
     */
    public float minBitRate;

    /**
     * 码率
     */
    public float bitRate;

    /**
     * 等待图片
     */
    public String waitingImageUrl;

    /**
     * 等待图片hash
     */
    public String waitingImageHash;


    /**
     * 是否开启变焦
     */
    public boolean zoom = false;

    /**
     * 进入后台时是否静音
     */
    public boolean muteWhenBackground = false;

    /**
     * 摄像头类型
     */
    public String devicePosition = "front";

    /**
     * Prints every field in declaration order, for logging only; string fields are wrapped in
     * single quotes, so an unset url appears as url='null' rather than being left out.
     */
    @Override
    public String toString() {
        return "LivePushConfig{" +
                "businessId='" + businessId + '\'' +
                ", url='" + url + '\'' +
                ", mode='" + mode + '\'' +
                ", autoPush=" + autoPush +
                ", muted=" + muted +
                ", enableCamera=" + enableCamera +
                ", autoFocus=" + autoFocus +
                ", orientation='" + orientation + '\'' +
                ", beautyLevel=" + beautyLevel +
                ", whiteLevel=" + whiteLevel +
                ", aspect='" + aspect + '\'' +
                ", maxBitRate=" + maxBitRate +
                ", minBitRate=" + minBitRate +
                ", bitRate=" + bitRate +
                ", waitingImageUrl='" + waitingImageUrl + '\'' +
                ", waitingImageHash='" + waitingImageHash + '\'' +
                ", zoom=" + zoom +
                ", muteWhenBackground=" + muteWhenBackground +
                ", devicePosition='" + devicePosition + '\'' +
                '}';
    }
}
