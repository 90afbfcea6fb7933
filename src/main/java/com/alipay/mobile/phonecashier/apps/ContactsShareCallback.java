package com.alipay.mobile.phonecashier.apps;

import android.os.Bundle;

import com.alipay.android.app.helper.SocialBizHelper;

/**
 * The "phone" channel's pick: the picked contact goes to the social channel page with the
 * request's own parameters.
 */
final class ContactsShareCallback implements SocialBizHelper.ChannelCallback {

    final SubstitutePayApp app;
    final Bundle params;

    ContactsShareCallback(SubstitutePayApp app, Bundle params) {
        this.app = app;
        this.params = params;
    }

    @Override
    public void onResult(Bundle result) {
        app.startSocialChannelActivity(params, result);
    }
}
