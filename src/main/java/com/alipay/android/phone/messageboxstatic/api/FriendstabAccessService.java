package com.alipay.android.phone.messageboxstatic.api;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Lets the message box ask the friends tab to refresh its message box entry (count and latest
 * message) after the store changed.
 */
public abstract class FriendstabAccessService extends ExternalService {
    public abstract void updateFriendTab();
}
