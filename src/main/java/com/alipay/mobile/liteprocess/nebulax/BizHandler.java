package com.alipay.mobile.liteprocess.nebulax;

import android.os.Message;

/** Handles the messages of one business that come over the lite-process link. */
public interface BizHandler {
    void handleMessage(Message msg);
}
