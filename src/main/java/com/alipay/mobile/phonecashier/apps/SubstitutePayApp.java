/*
 * Hands a substitute-payment request to a social sharing flow chosen by the channel param, after
 * destroying any running MspPayApp. onCreate and onRestart both clear the cashier and then
 * dispatch. The friends channel goes to shareToFriends and the phone channel to shareToContacts on
 * SocialBizHelper, each with a callback holding this app and the params.
 * startSocialChannelActivity opens the social channel activity with the params and given extras.
 */
package com.alipay.mobile.phonecashier.apps;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.app.helper.SocialBizHelper;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.substitute.utils.DecodeUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.MicroApplication;

public class SubstitutePayApp extends ActivityApplication {

    public static final String SUBSTITUTE_PAY_APP_ID = "20001099";

    /**
     * Created in onCreate and reused by onRestart, so onCreate must have run before any dispatch.
     */
    private SocialBizHelper mSocialBizHelper;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LogUtil.record(4, "SubstitutePayApp", "onCreate");

        // find MspPayApp, If found and exit MspApp
        clearExistCashier();

        mSocialBizHelper = new SocialBizHelper();

        // dispatch by channel
        bizDispatchByChannel(bundle);
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onRestart(Bundle bundle) {
        LogUtil.record(4, "SubstitutePayApp", "onRestart");

        clearExistCashier();

        // destroy myself.
        destroy(null);
        // The new bundle is dispatched after destroy(null), using the same helper made in
        // onCreate.
        bizDispatchByChannel(bundle);
    }

    @Override
    protected void onStop() {
        LogUtil.record(4, "SubstitutePayApp", "onStop");

        // onStop finishes the app through the context by its own id, rather than calling destroy.
        getMicroApplicationContext().finishApp("", SUBSTITUTE_PAY_APP_ID, null);
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        LogUtil.record(4, "SubstitutePayApp", "onDestroy");
    }

    /**
     * clear exist MspPayApp
     */
    private void clearExistCashier() {
        LogUtil.record(4, "SubstitutePayApp", "clearExistCashier");
        MicroApplication mspPayApp = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findAppById(MspPayApp.MSP_APP_ID);
        // The instanceof check skips a null result and any app under that id that is not an
        // MspPayApp.
        if (mspPayApp instanceof MspPayApp) {
            LogUtil.record(4, "SubstitutePayApp", "Find MspPayApp, and exit");
            mspPayApp.destroy(null);
        }
    }


    /**
     * dispatch by channel
     */
    private void bizDispatchByChannel(Bundle bundle) {
        if (null == bundle) {
            LogUtil.record(4, "SubstitutePayApp", "bundle == null");
        } else {
            // The channel is URL-decoded before comparison. A null bundle is only logged, and any
            // channel other than friends or phone starts nothing.
            String channel = DecodeUtil.decodeUrl(bundle.getString("channel"));
            if (TextUtils.equals(channel, "friends")) {
                shareWithFriends(bundle);
            } else if (TextUtils.equals(channel, "phone")) {
                shareWithContacts(bundle);
            }
        }
    }

    /**
     * share with contacts
     */
    private void shareWithContacts(Bundle params) {
        LogUtil.record(4, "SubstitutePayApp", "shareWithContacts");
        mSocialBizHelper.shareToContacts(params, new ContactsShareCallback(this, params));
    }

    /**
     * share with friends
     */
    private void shareWithFriends(Bundle params) {
        LogUtil.record(4, "SubstitutePayApp", "shareWithFriends");

        mSocialBizHelper.shareToFriends(params, new FriendsShareCallback(this, params));
    }

    /**
     * start SocialChannelActivity
     */
    final void startSocialChannelActivity(Bundle params, Bundle extras) {
        LogUtil.record(4, "SubstitutePayApp", "startSocialChannelActivity");
        Intent intent = new Intent();
        // The component is a fixed activity class inside the host application's own package.
        intent.setComponent(new ComponentName(AlipayApplication.getInstance().getPackageName(),
                "com.alipay.android.substitute.channels.SocialChannelActivity"));

        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtras(params);
        // extras are added after params, so a key present in both takes its value from extras.
        intent.putExtras(extras);

        getMicroApplicationContext().startActivity(this, intent);
    }
}
