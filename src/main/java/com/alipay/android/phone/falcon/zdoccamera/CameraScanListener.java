package com.alipay.android.phone.falcon.zdoccamera;

import android.os.Message;

/** The scan page's side of CameraActivityHandler: a preview frame (msg.obj its NV21 bytes) or a camera error code. */
public interface CameraScanListener {
    void scanSuccess(Message message);

    void scanError(int errorCode);
}
