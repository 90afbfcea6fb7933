package com.alipay.mobile.security.msgcenter.utils;

import android.os.Bundle;

/**
 * A listener of the security message center: given each security message of its business (the
 * client key and the message's parsed parameters).
 */
public interface SecurityMsgListener {
    void onParamsParsed(String clientKey, Bundle params);
}
