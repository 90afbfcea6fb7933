package com.alipay.mobile.beehive.capture.service;

import java.io.Serializable;

/** Keys of the bundle given to CaptureService.capture, and the preview screen's actions. */
public class CaptureParam {
    public static final String CAPTURE_MODE = "captureMode";
    public static final String CAPTURE_MODE_PHOTO = "photo";
    public static final String CAPTURE_MODE_VIDEO = "video";
    public static final String CAPTURE_MODE_BOTH = "both";
    public static final String INIT_CAMERA_FACING = "INIT_CAMERA_FACING";
    public static final String MAX_DURATION = "maxDuration";
    public static final String ENABLE_SET_BEAUTY = "enableBeauty";
    public static final String SAVE_TO_ALBUM = "saveToAlbum";
    public static final String PREVIEW_ACTIONS = "PREVIEW_ACTIONS";

    /** A button on the preview screen: its text, the action it reports, and whether it is highlighted. */
    public static class PreviewAction implements Serializable {
        public String actionText;
        public String actionType;
        public boolean specialColor;
    }
}
