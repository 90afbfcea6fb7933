package com.alipay.android.phone.businesscommon.clean;

import com.alipay.android.phone.businesscommon.clean.info.ChatInfo;

/** Told when a chat of the list is checked or unchecked. */
interface OnSelectedChangeListener {
    void onSelectedChanged(ChatInfo chatInfo, boolean selected);
}
