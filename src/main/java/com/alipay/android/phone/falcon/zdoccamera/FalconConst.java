package com.alipay.android.phone.falcon.zdoccamera;

/** What the card camera tells its handler (the message's what): a preview frame or a picture is ready (msg.obj: its bytes). */
public final class FalconConst {
    public static final int CAMERA_PREVIEW_FINISH_FLAG = 0x1001;
    public static final int CAMERA_TAKEPICTURE_FINISH_FLAG = 0x1002;

    private FalconConst() {
    }
}
