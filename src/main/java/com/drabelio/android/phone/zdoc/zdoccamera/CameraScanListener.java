package com.drabelio.android.phone.zdoc.zdoccamera;

import android.os.Message;

/** Gets each preview frame that was asked for: the frame's bytes (NV21) are the message's obj. */
public interface CameraScanListener {
    void onFrame(Message message);
}
