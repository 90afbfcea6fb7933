/*
 * String constants that are grouped as event and error identifiers, each value being the lowercase
 * snake_case form of its name. Interface fields are implicitly public static final.
 */
package com.alipay.mobile.scan.arplatform.monitor;

/**
 * ARDemo 埋点参数
 */

public interface K {

    String PAR_UNPACK_ERROR = "par_unpack_error";
    String EXPOSE_VIDEO_SHARE = "expose_video_share";
    String OPEN_URL = "open_url";
    String HTTP_REQUEST = "http_request";

    String SHOW_COUPON_CARD = "show_coupon_card";
    String CLICK_COUPON_RECEIVE = "click_coupon_receive";
    String CLICK_VIDEO_PLAY = "click_video_play";
    String KEY_EXPOSE_SHARE = "expose_share";

    /**
     * Camera and SLAM setup failure identifiers, each ending in "_error".
     */
    String SET_PREVIEW_CALLBACK_ERROR = "set_preview_callback_error";
    String OPEN_CAMERA_ERROR = "open_camera_error";
    String CONFIG_CAMERA_ERROR = "config_camera_error";
    String SWITCH_CAMERA_ERROR = "switch_camera_error";
    String CLOSE_CAMERA_ERROR = "close_camera_error";
    String CONFIG_SLAM_PARAMS_ERROR = "config_slam_params_error";

}
