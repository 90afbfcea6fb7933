package com.alipay.mobile.publicsvc.ppchat.proguard.account;

import com.alipay.publiccore.client.result.OfficialAccountSetResult;

/**
 * A public account's setting page as {@link AccountSettingService} reports to it.
 */
public interface AccountSettingListener {

    void onAccountMsgListener();

    void onFollowListener();

    /** The user's settings of the account, as the server answered them (null when it did not). */
    void onOfficialAccountSetResult(OfficialAccountSetResult result);
}
